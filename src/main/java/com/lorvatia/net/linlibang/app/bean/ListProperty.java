/*
 * Parses a JSON reply whose data array lists estates, each with public management_id,
 * own_estate_name and is_current_estate strings, and serves them by position.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取物业小区列表
 */
public class ListProperty extends ResultList {
	/**
	 * Read directly by getSize and getItem, which hands each entry back typed as Result. The
	 * is_current_estate field stays a string, not a boolean.
	 */
	public List<Property> data = new ArrayList<Property>();

	public static ListProperty parse(String json) throws AppException {
		ListProperty feedList = new ListProperty();
		try {
			feedList = gson.fromJson(json, ListProperty.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return feedList;
	}
	@Override
	public int getSize() {
		return data.size();
	}
	@Override
	public Result getItem(int position) {
		return data.get(position);
	}
	public class Property extends Result{
		public String management_id = "";
		public String own_estate_name = "";
		public String is_current_estate = "";
	}
}
