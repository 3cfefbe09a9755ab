package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * One page of Around/ListShop: the shops of a category, nearest first.
 */
public class AroundShopList extends RowList<AroundShopList.AroundShop> {
	public static AroundShopList parse(String json) throws AppException {
		return parse(json, AroundShopList.class);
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
