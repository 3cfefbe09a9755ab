/*
 * Parses a JSON reply whose data object holds a favour count as a string. Accessors on Favour and
 * on Data are synchronized, each on its own instance, and data has no initializer, so it stays
 * null until parse or setData fills it.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

public class Favour extends Result {
	private Data data;

	public synchronized Data getData() {
		return data;
	}

	public synchronized void setData(Data data) {
		this.data = data;
	}

	public static Favour parse(String json) throws AppException {
		Favour favour = new Favour();
		try {
			favour = gson.fromJson(json, Favour.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return favour;
	}

	public class Data {

		private String favour_count;

		public synchronized String getFavour_count() {
			return favour_count;
		}

		public synchronized void setFavour_count(String favour_count) {
			this.favour_count = favour_count;
		}

		public Data() {
			super();
		}

	}
}
