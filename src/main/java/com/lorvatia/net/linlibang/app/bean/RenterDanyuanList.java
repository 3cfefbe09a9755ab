package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 租客认证可选的楼栋单元(单元名)
 */
public class RenterDanyuanList extends ResultList {

	private ArrayList<String> data = new ArrayList<String>();

	public ArrayList<String> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int position) {
		return null;
	}

	public static RenterDanyuanList parse(String jsonStr) throws AppException {
		try {
			return gson.fromJson(jsonStr, RenterDanyuanList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
}
