package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A page of my comments on the services I booked (controller User, action PingjiaList) with the total count.
 */
public class UserMyCommentList extends ResultList {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public static UserMyCommentList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, UserMyCommentList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	@Override
	public int getSize() {
		return data.list.size();
	}

	@Override
	public Result getItem(int position) {
		return data.list.get(position);
	}

	public static class Data extends Base {
		private String count = "0";
		private ArrayList<UserMyComment> list = new ArrayList<UserMyComment>();

		public String getCount() {
			return count;
		}

		public ArrayList<UserMyComment> getList() {
			return list;
		}
	}

	public static class UserMyComment extends Result {
		private String group_name;
		private String star;
		private String content;
		private String bangdou;

		public String getGroup_name() {
			return group_name;
		}

		public String getStar() {
			return star;
		}

		public String getContent() {
			return content;
		}

		public String getBangdou() {
			return bangdou;
		}
	}
}
