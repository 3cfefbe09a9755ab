/*
 * Binds a flat response whose order_sn, price, sig and sub keys sit at the top level beside the
 * Result fields, not under a data object. parse wraps syntax errors in AppException, and toString
 * prints all four values.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 是否支持邻利币的结果
 */
public class ToappSub extends Result {

	//订单编号
	public String order_sn;
	
	//支付金额
	public String price;
	
	//签名
	public String sig;

	//是否支持邻利币
	public String sub; //yes支持 no不支持

	public static ToappSub parse(String text) throws AppException {
		ToappSub bean = new ToappSub();
		try {
			bean = gson.fromJson(text, ToappSub.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;
	}

	/**
	 * Prints sub first, then price, order_sn and sig; any key the JSON lacked shows as null.
	 */
	@Override
	public String toString() {
		return "ToappSub{" +
				"sub='" + sub + '\'' +
				", price='" + price + '\'' +
				", order_sn='" + order_sn + '\'' +
				", sig='" + sig + '\'' +
				'}';
	}
}
