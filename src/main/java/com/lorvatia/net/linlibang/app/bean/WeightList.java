package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * 体重历史: one page of a user's weight readings (Health/getWeight), each with its assessment.
 */
public class WeightList extends PageList<WeightList.WeightHistory> {
	public static WeightList parse(String json) throws AppException {
		return RowList.fromJson(json, WeightList.class);
	}

	/** A reading with its date and the server's assessment; the blood readings add their values. */
	public static class WeightHistory extends Result {
		private String id = "";
		private String weight = "";
		private String height = "";
		private String other = "";
		private String result = "";
		private String suggest = "";
		private String addtime = "";

		public String getId() {
			return id;
		}

		public String getWeight() {
			return weight;
		}

		public String getHeight() {
			return height;
		}

		public String getOther() {
			return other;
		}

		public String getResult() {
			return result;
		}

		public String getSuggest() {
			return suggest;
		}

		public String getAddtime() {
			return addtime;
		}
	}
}
