/*
 * Binds a response whose data field is a plain JSON string. The constructor starts it empty, so a
 * missing data key leaves "" instead of null, and parse wraps syntax errors in AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 结果为String类型
 */
public class StringResult extends Result {
	
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public StringResult() {
		data = "";
	}
	
	public static StringResult parse(String text) throws AppException {

		StringResult bean = new StringResult();
		try {
			bean = gson.fromJson(text, StringResult.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;

	}
}
