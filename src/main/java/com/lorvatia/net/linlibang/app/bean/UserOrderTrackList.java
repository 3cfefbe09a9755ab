package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * An order's states in time (User/OrderDetail).
 */
public class UserOrderTrackList extends ResultList {
	private ArrayList<UserOrderTrack> data = new ArrayList<UserOrderTrack>();

	public ArrayList<UserOrderTrack> getData() {
		return data;
	}

	public static UserOrderTrackList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, UserOrderTrackList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int position) {
		return data.get(position);
	}

	public static class UserOrderTrack extends Result {
		private String content;
		private String create_time;

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
