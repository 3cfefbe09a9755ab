package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 租客认证可选的楼栋
 */
public class RenterLouDongList extends ResultList {

	private ArrayList<RenterLouDong> data = new ArrayList<RenterLouDong>();

	public ArrayList<RenterLouDong> getData() {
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

	public static class RenterLouDong extends Result {
		private String house_id;
		private String house_name;

		public String getHouse_id() {
			return house_id;
		}

		public String getHouse_name() {
			return house_name;
		}
	}

	public static RenterLouDongList parse(String jsonStr) throws AppException {
		try {
			return gson.fromJson(jsonStr, RenterLouDongList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
}
