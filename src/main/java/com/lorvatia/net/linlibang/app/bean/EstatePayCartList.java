package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.model.JiaofeiCart;

/**
 * The cart that the older property-pay checkout makes of the chosen bills.
 */
public class EstatePayCartList extends Result {
	private JiaofeiCart data = new JiaofeiCart();

	public JiaofeiCart getData() {
		return data;
	}

	public static EstatePayCartList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, EstatePayCartList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}
}
