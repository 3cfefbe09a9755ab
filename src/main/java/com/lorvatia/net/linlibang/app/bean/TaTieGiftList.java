package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/** The gifts someone has received on his posts ("data" is the array). */
public class TaTieGiftList extends ResultList {
	private ArrayList<TaTieGift> data = new ArrayList<TaTieGift>();

	public ArrayList<TaTieGift> getData() {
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

	public static TaTieGiftList parse(String json) throws AppException {
		try {
			TaTieGiftList list = gson.fromJson(json, TaTieGiftList.class);
			if (list.data == null)
				list.data = new ArrayList<TaTieGift>();
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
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
