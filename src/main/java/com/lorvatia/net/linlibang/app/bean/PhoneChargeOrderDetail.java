package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * One phone top-up order (older top-up detail screen).
 */
public class PhoneChargeOrderDetail extends Result {
	private PhoneChargeOrderList.PhoneChareOrder data = new PhoneChargeOrderList.PhoneChareOrder();

	public PhoneChargeOrderList.PhoneChareOrder getData() {
		return data;
	}

	public static PhoneChargeOrderDetail parse(String json) throws AppException {
		try {
			return gson.fromJson(json, PhoneChargeOrderDetail.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}
}
