package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * 健康档案列表: one page of a user's health files (Health/getRecordList).
 */
public class HealthFileList extends PageList<HealthFileList.HealthFile> {
	public static HealthFileList parse(String json) throws AppException {
		return RowList.fromJson(json, HealthFileList.class);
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
