/*
 * Binds a service-contact response whose data object holds water_phone and ems_phone. The
 * constructor seeds an empty Data so getData is non-null when the key is missing, and parse wraps
 * syntax errors in AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 上门服务
 */
public class UpDoorServer extends Result {
	
	private Data data;
	
	public UpDoorServer() {
		data = new Data(this);
	}

	/**
	 * Gson binds the text; a JsonSyntaxException is printed and rethrown as AppException.json.
	 */
	public static UpDoorServer parse(String text) throws AppException {
		UpDoorServer bean = new UpDoorServer();
		try {
			bean = gson.fromJson(text, UpDoorServer.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;
	}
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		
		private String water_phone;
		
		private String ems_phone;

		public String getEms_phone() {
			return ems_phone;
		}

		public void setEms_phone(String ems_phone) {
			this.ems_phone = ems_phone;
		}

		public String getWater_phone() {
			return water_phone;
		}

		public void setWater_phone(String water_phone) {
			this.water_phone = water_phone;
		}

		/**
		 * Leaves both phone fields null; only the JSON or the setters fill them.
		 */
		public Data(UpDoorServer upDoorServer) {
		}
		
	}
}
