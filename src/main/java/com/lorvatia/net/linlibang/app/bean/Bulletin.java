package com.lorvatia.net.linlibang.app.bean;

/**
 * 一条公告（文章），older screens' bean: title, summary, content, picture, start and update time.
 */
public class Bulletin extends Result {
	private String id;
	private String title;
	private String seo_description;
	private String content;
	private String pic;
	private String start_time;
	private String updata_time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSeo_description() {
		return seo_description;
	}

	public String getContent() {
		return content;
	}

	public String getPic() {
		return pic;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getUpdata_time() {
		return updata_time;
	}
}
