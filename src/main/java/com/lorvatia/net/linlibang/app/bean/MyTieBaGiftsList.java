package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/** The gifts I have received ("data" is the array). */
public class MyTieBaGiftsList extends RowList<MyTieBaGiftsList.MyTieBaGift> {
	public static MyTieBaGiftsList parse(String json) throws AppException {
		return parse(json, MyTieBaGiftsList.class);
	}

	/** One gift: who sent it, when, and its value in bangdou. */
	public class MyTieBaGift extends Result {
		private String addtime, bangdou, send_username;

		public String getAddtime() {
			return addtime;
		}

		public String getBangdou() {
			return bangdou;
		}

		public String getSend_username() {
			return send_username;
		}
	}
}
