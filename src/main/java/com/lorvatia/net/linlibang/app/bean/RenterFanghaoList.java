package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 租客认证可选的房号
 */
public class RenterFanghaoList extends ResultList {

	private ArrayList<RenterFanghao> data = new ArrayList<RenterFanghao>();

	public ArrayList<RenterFanghao> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int position) {
		return data.get(position);
	}

	public static class RenterFanghao extends Result {
		private String room_id;
		private String room_name;

		public String getRoom_id() {
			return room_id;
		}

		public String getRoom_name() {
			return room_name;
		}
	}

	public static RenterFanghaoList parse(String jsonStr) throws AppException {
		try {
			return gson.fromJson(jsonStr, RenterFanghaoList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
}
