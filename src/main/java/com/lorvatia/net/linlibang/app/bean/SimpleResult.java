/*
 * Holds a small response whose data object carries one has_new_message string; parse binds it with
 * Gson and turns syntax errors into AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 简单的线面结果
 */
public class SimpleResult extends Result {

	private Data data;
	
	

	public SimpleResult() {
		// Gives a non-null Data with an empty has_new_message, which survives parsing when the
		// JSON has no data key.
		data = new Data(this);
	}
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}



	public static class Data {
		
		public Data(SimpleResult data) {
			super();
			this.has_new_message = "";
		}

		private String has_new_message;

		public String getHas_new_message() {
			return has_new_message;
		}

		public void setHas_new_message(String has_new_message) {
			this.has_new_message = has_new_message;
		}
	}
	
	
	/**
	 * Binds the text with Gson; a JsonSyntaxException is printed and rethrown as
	 * AppException.json.
	 */
	public static SimpleResult parse(String text) throws AppException {

		SimpleResult bean = new SimpleResult();
		try {
			bean = gson.fromJson(text, SimpleResult.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;

	}
}
