package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * The order a phone top-up request makes (older top-up screen): its number and the price to pay.
 */
public class PhoneChargeOrder extends Result {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public static PhoneChargeOrder parse(String json) throws AppException {
		try {
			return gson.fromJson(json, PhoneChargeOrder.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class Data {
		private String order_sn;
		private String price;

		public String getOrder_sn() {
			return order_sn;
		}

		public String getPrice() {
			return price;
		}
	}
}
