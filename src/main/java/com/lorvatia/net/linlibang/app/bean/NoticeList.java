package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/** Answer of User/XiaoxiList: a page of the user's notices and the count of all. */
public class NoticeList extends ResultList {
	private String count = "0";
	private ArrayList<Notice> data = new ArrayList<Notice>();

	public String getCount() {
		return count;
	}

	public ArrayList<Notice> getData() {
		return data;
	}

	public static NoticeList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, NoticeList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int i) {
		return data.get(i);
	}

	public static class Notice extends Result {
		private String title;
		private String create_time;

		public String getTitle() {
			return title;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
