/*
 * Parses a JSON reply whose data array lists houses, each with public housecusid and house_name
 * strings, and serves them by position.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取房屋
 */
public class ListHouse extends ResultList {
	/**
	 * Public and read directly by getSize and getItem, so reassigning it changes what they report.
	 */
	public List<House> data = new ArrayList<House>();

	public static ListHouse parse(String json) throws AppException {
		ListHouse feedList = new ListHouse();
		try {
			feedList = gson.fromJson(json, ListHouse.class);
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
	public class House extends Result{
		public String housecusid;
		public String house_name;
	}
}
