package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * One page of Coupon/couponList: shops' coupons, each with its shop and whether the user holds it.
 */
public class ShopCouponsList extends RowList<ShopCouponsList.Data> {
	public static ShopCouponsList parse(String json) throws AppException {
		return parse(json, ShopCouponsList.class);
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
