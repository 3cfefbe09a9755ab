package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A page of my orders in the older shop (NewMall/ListOrder).
 */
public class LinlishopOrderList extends ResultList {
	private ArrayList<LinlishopOrder> data = new ArrayList<LinlishopOrder>();

	public ArrayList<LinlishopOrder> getData() {
		return data;
	}

	public static LinlishopOrderList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, LinlishopOrderList.class);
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

	public static class LinlishopOrder extends Result {
		private String order_id;
		private String order_sn;
		private String status;
		private String status_info;
		private String is_comment_all;
		private String real_total_price;
		private GoodsList goods_list = new GoodsList();

		public String getOrder_id() {
			return order_id;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus_info() {
			return status_info;
		}

		public void setStatus_info(String status_info) {
			this.status_info = status_info;
		}

		public String getIs_comment_all() {
			return is_comment_all;
		}

		public void setIs_comment_all(String is_comment_all) {
			this.is_comment_all = is_comment_all;
		}

		public String getReal_total_price() {
			return real_total_price;
		}

		public GoodsList getGoods_list() {
			return goods_list;
		}
	}

	/** The goods of an order. */
	public static class GoodsList extends Result {
		private String goods_id;
		private String name;
		private String icon;
		private String num;

		public String getGoods_id() {
			return goods_id;
		}

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}

		public String getNum() {
			return num;
		}
	}
}
