package com.lorvatia.net.linlibang.app.bean;

/**
 * The home delivery index's banners (Deliver/index); the screens read one banner at a time.
 */
public class LinlidaojiaBanner extends Result {

	/** One banner: its picture, the page it opens (value) and that page's title (content). */
	public static class Banner extends Base {
		private String img;
		private String value;
		private String content;

		public String getImg() {
			return img;
		}

		public String getValue() {
			return value;
		}

		public String getContent() {
			return content;
		}
	}
}
