package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/** The gifts I have received ("data" is the array). */
public class MyTieBaGiftsList extends ResultList {
	private ArrayList<MyTieBaGift> data = new ArrayList<MyTieBaGift>();

	public ArrayList<MyTieBaGift> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int pos) {
		return data.get(pos);
	}

	public static MyTieBaGiftsList parse(String json) throws AppException {
		try {
			MyTieBaGiftsList list = gson.fromJson(json, MyTieBaGiftsList.class);
			if (list.data == null)
				list.data = new ArrayList<MyTieBaGift>();
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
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
