package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 体重历史: one page of a user's weight readings (Health/getWeight), each with its assessment.
 */
public class WeightList extends ResultList {
	private Data<WeightHistory> data = new Data<WeightHistory>();

	public Data<WeightHistory> getData() {
		return data;
	}

	public static WeightList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, WeightList.class);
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

	/** One page of readings and the total count as the server sends it. */
	public static class Data<T> {
		private String count = "";
		private ArrayList<T> list = new ArrayList<T>();

		public String getCount() {
			return count;
		}

		public ArrayList<T> getList() {
			return list;
		}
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
