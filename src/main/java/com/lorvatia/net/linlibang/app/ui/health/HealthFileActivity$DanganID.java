package com.lorvatia.net.linlibang.app.ui.health;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;

/**
 * Parsed response of the record creation request; data holds the value the server returns.
 */
public class HealthFileActivity$DanganID extends Result {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public static HealthFileActivity$DanganID parse(String json) throws AppException {
		HealthFileActivity$DanganID bean = new HealthFileActivity$DanganID();
		try {
			// Replaces the empty bean built above; malformed JSON becomes an AppException instead
			// of a returned bean.
			bean = gson.fromJson(json, HealthFileActivity$DanganID.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;
	}

}
