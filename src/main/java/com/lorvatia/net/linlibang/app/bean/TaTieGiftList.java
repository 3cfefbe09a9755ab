package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/** The gifts someone has received on his posts ("data" is the array). */
public class TaTieGiftList extends RowList<TaTieGiftList.TaTieGift> {
	public static TaTieGiftList parse(String json) throws AppException {
		return parse(json, TaTieGiftList.class);
	}

	/** One gift: who sent it, when, its name, picture and its value in bangdou. */
	public class TaTieGift extends Result {
		private String addtime, bangdou, gift_desc, gift_thumb, send_username;

		public String getAddtime() {
			return addtime;
		}

		public String getBangdou() {
			return bangdou;
		}

		public String getGift_desc() {
			return gift_desc;
		}

		public String getGift_thumb() {
			return gift_thumb;
		}

		public String getSend_username() {
			return send_username;
		}
	}
}
