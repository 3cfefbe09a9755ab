package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 健康档案列表: one page of a user's health files (Health/getRecordList).
 */
public class HealthFileList extends ResultList {
	private WeightList.Data<HealthFile> data = new WeightList.Data<HealthFile>();

	public WeightList.Data<HealthFile> getData() {
		return data;
	}

	public static HealthFileList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, HealthFileList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	@Override
	public int getSize() {
		return data.getList().size();
	}

	@Override
	public Result getItem(int pos) {
		return data.getList().get(pos);
	}

	/** A health file: its id, the name given when it was made and when. */
	public static class HealthFile extends Result {
		private String id = "";
		private String name = "";
		private String addtime = "";

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getAddtime() {
			return addtime;
		}
	}
}
