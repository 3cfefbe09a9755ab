package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A shop of Around/ShopInfo: its header facts, impressions and one page of its products (the
 * list rows).
 */
public class AroundshopDetail extends ResultList {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	@Override
	public Result getItem(int position) {
		return data.products.get(position);
	}

	@Override
	public int getSize() {
		return data.products.size();
	}

	public static AroundshopDetail parse(String json) throws AppException {
		try {
			AroundshopDetail d = gson.fromJson(json, AroundshopDetail.class);
			if (d.data == null) {
				d.data = new Data();
			}
			return d;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class Data {
		private String id = "";
		private String name = "";
		private String address = "";
		private String phone = "";
		private String business_hour = "";
		private String grade = "";
		private String coupon_cnt = "0";
		private String impression_cnt = "0";
		private String is_home_delivery = "0";
		private String is_phone_appoinment = "0";
		private String latitude = "";
		private String longitude = "";
		private ArrayList<String> imglist = new ArrayList<String>();
		private ArrayList<Impression> impression = new ArrayList<Impression>();
		private ArrayList<Product> products = new ArrayList<Product>();

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getPhone() {
			return phone;
		}

		public String getBusiness_hour() {
			return business_hour;
		}

		public String getGrade() {
			return grade;
		}

		public String getCoupon_cnt() {
			return coupon_cnt;
		}

		public String getImpression_cnt() {
			return impression_cnt;
		}

		public String getIs_home_delivery() {
			return is_home_delivery;
		}

		public String getIs_phone_appoinment() {
			return is_phone_appoinment;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public ArrayList<String> getImglist() {
			return imglist;
		}

		public ArrayList<Impression> getImpression() {
			return impression;
		}

		public ArrayList<Product> getProducts() {
			return products;
		}

		public static class Impression {
			private String mood = "";
			private String label = "";

			public String getMood() {
				return mood;
			}

			public String getLabel() {
				return label;
			}
		}

		public static class Product extends Result {
			private String name = "";
			private String price = "";
			private String unit = "";

			public String getName() {
				return name;
			}

			public String getPrice() {
				return price;
			}

			public String getUnit() {
				return unit;
			}
		}
	}
}
