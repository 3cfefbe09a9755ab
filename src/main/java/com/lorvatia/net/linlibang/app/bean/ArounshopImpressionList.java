package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * One page of Around/impressionList: the shop's total grade, its impression count and the
 * impressions.
 */
public class ArounshopImpressionList extends ResultList {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	@Override
	public Result getItem(int position) {
		return data.list.get(position);
	}

	@Override
	public int getSize() {
		return data.list.size();
	}

	public static ArounshopImpressionList parse(String json) throws AppException {
		try {
			ArounshopImpressionList r = gson.fromJson(json, ArounshopImpressionList.class);
			if (r.data == null) {
				r.data = new Data();
			}
			return r;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class Data {
		private String total_grade = "";
		private String impression_cnt = "0";
		private ArrayList<Impression> list = new ArrayList<Impression>();

		public String getTotal_grade() {
			return total_grade;
		}

		public String getImpression_cnt() {
			return impression_cnt;
		}

		public ArrayList<Impression> getList() {
			return list;
		}
	}

	public static class Impression extends Result {
		private String full_name = "";
		private String grade = "";
		private String label = "";
		private String add_time = "";

		public String getFull_name() {
			return full_name;
		}

		public String getGrade() {
			return grade;
		}

		public String getLabel() {
			return label;
		}

		public String getAdd_time() {
			return add_time;
		}
	}
}
