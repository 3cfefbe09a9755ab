package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * One page of Around/ListShop: the shops of a category, nearest first.
 */
public class AroundShopList extends ResultList {
	private ArrayList<AroundShop> data = new ArrayList<AroundShop>();

	public ArrayList<AroundShop> getData() {
		return data;
	}

	@Override
	public Result getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getSize() {
		return data.size();
	}

	public static AroundShopList parse(String json) throws AppException {
		try {
			AroundShopList list = gson.fromJson(json, AroundShopList.class);
			if (list.data == null) {
				list.data = new ArrayList<AroundShop>();
			}
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class AroundShop extends Result {
		private String id = "";
		private String name = "";
		private String grade = "";
		private String distance = "";
		private String is_coupon = "";
		private String is_home_delivery = "";
		private String is_phone_appoinment = "";
		private String is_vip = "";

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getGrade() {
			return grade;
		}

		public String getDistance() {
			return distance;
		}

		public String getIs_coupon() {
			return is_coupon;
		}

		public String getIs_home_delivery() {
			return is_home_delivery;
		}

		public String getIs_phone_appoinment() {
			return is_phone_appoinment;
		}

		public String getIs_vip() {
			return is_vip;
		}
	}
}
