package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import lombok.SneakyThrows;

/**
 * 结果为String类型
 */
public class StringResult extends Result {
	
	/**
	 * "data" here is a plain string, not an object. A JSON object under "data" makes Gson throw.
	 */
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
	
	/**
	 * Declares no checked exception, yet still throws AppException on malformed JSON through
	 * SneakyThrows.
	 */
	@SneakyThrows
	public static StringResult parse(String text) {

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
