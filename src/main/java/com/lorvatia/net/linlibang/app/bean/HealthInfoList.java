/*
 * Parses a JSON reply whose data object holds a count string and a list of HealthInfo items, and
 * serves that list to list code by position. getSize and getItem both go through
 * getData().getList(), so they reflect any list set later via setData or setList.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 *  获取资讯
 */
public class HealthInfoList extends ResultList {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The instance made first is replaced by Gson's result. A JsonSyntaxException is printed and
	 * rethrown via AppException.json.
	 */
	public static HealthInfoList parse(String json) throws AppException {
		HealthInfoList feedList = new HealthInfoList();
		try {
			feedList = gson.fromJson(json, HealthInfoList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return feedList;
	}

	@Override
	public int getSize() {
		return getData().getList().size();
	}

	@Override
	public Result getItem(int pos) {
		return getData().getList().get(pos);
	}
	public class Data {
		private String count;
		private ArrayList<HealthInfo> list;

		public Data() {
			super();
			this.count = "";
			this.list = new ArrayList<HealthInfo>();
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public ArrayList<HealthInfo> getList() {
			return list;
		}

		public void setList(ArrayList<HealthInfo> list) {
			this.list = list;
		}

	}
}
