package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * The kinds of page a health file has (Health/recordother): the first is the profile, the others
 * its records; each becomes a tab titled by its name.
 */
public class HealthFileTypeList extends ResultList {
	private WeightList.Data<FileType> data = new WeightList.Data<FileType>();

	public WeightList.Data<FileType> getData() {
		return data;
	}

	public static HealthFileTypeList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, HealthFileTypeList.class);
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

	public static class FileType extends Result {
		private String id = "";
		private String name = "";

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
