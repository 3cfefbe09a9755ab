package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's phone top-up orders, a page at a time (older top-up history screen).
 */
public class PhoneChargeOrderList extends ResultList {
	private List<PhoneChareOrder> data = new ArrayList<PhoneChareOrder>();

	public List<PhoneChareOrder> getData() {
		return data;
	}

	public static PhoneChargeOrderList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, PhoneChargeOrderList.class);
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

	public static class PhoneChareOrder extends Result {
		private String id;
		private String order_sn;
		private String mobile;
		private String price;
		private String bangdou;
		private String actual_price;

		public String getId() {
			return id;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public String getMobile() {
			return mobile;
		}

		public String getPrice() {
			return price;
		}

		public String getBangdou() {
			return bangdou;
		}

		public String getActual_price() {
			return actual_price;
		}
	}
}
