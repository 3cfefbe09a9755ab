package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;

/**
 * 投诉报修的问题类型
 */
public class EstateServiceType extends ResultList {
	private ArrayList<QuestionType> data = new ArrayList<QuestionType>();

	public ArrayList<QuestionType> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int i) {
		return data.get(i);
	}

	/** One question type: its id goes back to the server as the report's type. */
	public static class QuestionType extends Result {
		private String id = "";
		private String type = "";

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}
	}
}
