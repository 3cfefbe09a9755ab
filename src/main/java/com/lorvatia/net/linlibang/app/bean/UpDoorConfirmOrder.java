package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * Answer of Deliver/orderCommit: the new order's bill number, which the pay dialog pays.
 */
public class UpDoorConfirmOrder extends Result {
	private Data data = new Data();

	public static UpDoorConfirmOrder parse(String jsonStr) throws AppException {
		try {
			return gson.fromJson(jsonStr, UpDoorConfirmOrder.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public Data getData() {
		return data;
	}

	public static class Data extends Base {
		private String billno;

		public String getBillno() {
			return billno;
		}
	}
}
