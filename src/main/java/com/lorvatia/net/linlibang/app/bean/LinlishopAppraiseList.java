package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * The goods of an order that await my comment (NewMall/GetNoCommentGoods).
 */
public class LinlishopAppraiseList extends ResultList {
	private ArrayList<LinlishopAppraise> data = new ArrayList<LinlishopAppraise>();

	public ArrayList<LinlishopAppraise> getData() {
		return data;
	}

	public static LinlishopAppraiseList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, LinlishopAppraiseList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int position) {
		return data.get(position);
	}

	public static class LinlishopAppraise extends Result {
		private String order_goods_id;
		private String name;
		private String icon;
		private String can_comment;
		private String can_not_comment_reason;

		public String getOrder_goods_id() {
			return order_goods_id;
		}

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}

		public String getCan_comment() {
			return can_comment;
		}

		public String getCan_not_comment_reason() {
			return can_not_comment_reason;
		}
	}
}
