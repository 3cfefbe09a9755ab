package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 准备支付(Pay/prepay)接口返回数据
 */
public class PayPrepareResult extends Result {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static PayPrepareResult parse(String text) throws AppException {
		try {
			return gson.fromJson(text, PayPrepareResult.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class DataEntity {
		public String appid;
		public String mch_id;
		public String nonce_str;
		public String package_value;
		public String pay_info;
		public String prepay_id;
		public String sign;

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public String getPrepay_id() {
			return prepay_id;
		}
	}
}
