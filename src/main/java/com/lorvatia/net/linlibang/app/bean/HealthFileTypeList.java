package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * The kinds of page a health file has (Health/recordother): the first is the profile, the others
 * its records; each becomes a tab titled by its name.
 */
public class HealthFileTypeList extends PageList<HealthFileTypeList.FileType> {
	public static HealthFileTypeList parse(String json) throws AppException {
		return RowList.fromJson(json, HealthFileTypeList.class);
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
