package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * One page of Coupon/couponList: shops' coupons, each with its shop and whether the user holds it.
 */
public class ShopCouponsList extends ResultList {
	private ArrayList<Data> data = new ArrayList<Data>();

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	@Override
	public Result getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getSize() {
		return data.size();
	}

	public static ShopCouponsList parse(String json) throws AppException {
		try {
			ShopCouponsList list = gson.fromJson(json, ShopCouponsList.class);
			if (list.data == null) {
				list.data = new ArrayList<Data>();
			}
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class Data extends Result {
		private String id = "";
		private String title = "";
		private String name = "";
		private String get_count = "0";
		private String is_expire = "0";
		private int recv;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getName() {
			return name;
		}

		public String getGet_count() {
			return get_count;
		}

		public String getIs_expire() {
			return is_expire;
		}

		public int getRecv() {
			return recv;
		}

		public void setRecv(int recv) {
			this.recv = recv;
		}
	}
}
