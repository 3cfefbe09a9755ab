package com.lorvatia.net.linlibang.app.test;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;

public class TempPayActivity$TempPayData extends Result {

	private TempPayActivity$Data data = new TempPayActivity$Data();

	public TempPayActivity$Data getData() {
		return data;
	}

	public void setData(TempPayActivity$Data data) {
		this.data = data;
	}

	/**
	 * Malformed JSON is logged and rethrown as an AppException; the default instance is returned
	 * only if parsing does not replace it.
	 */
	public static TempPayActivity$TempPayData parse(String json) throws AppException {
		TempPayActivity$TempPayData data = new TempPayActivity$TempPayData();
		try {
			data = gson.fromJson(json, TempPayActivity$TempPayData.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return data;
	}

}
