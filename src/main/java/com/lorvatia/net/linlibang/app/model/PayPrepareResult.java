/*
 * Holds the payment preparation response as string fields, plus an optional nested AllinpayInfo
 * block and an allinpay user id.
 */
package com.lorvatia.net.linlibang.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Description     : 准备支付数据接口返回数据
 */
public class PayPrepareResult extends Base{
	public String package_value;
	public String pay_subject;
	public String pay_body;
	public String appid;
	public String mch_id;
	public String sign;
	public String nonce_str;
	public String prepay_id;
	public String trade_type;
	public String notify_url;
	public String amount;
	public String mode;
	public String pay_info;
	public String url;
	
	/**
	 * With Gson, the JSON key allinpay_info fills this camelCase field. The other fields here
	 * carry no annotation, so their JSON keys must equal the field names.
	 */
	@SerializedName("allinpay_info")
	public AllinpayInfo allinpayInfo;
	
	// 通联支付信息
	public static class AllinpayInfo {
		/**
		 * AllinpayInfo is static and not derived from Base. Its fields have no SerializedName, so
		 * JSON keys must match these camelCase names exactly.
		 */
		public String version;
		public String productName;
		public String allinpayUserId;
		public String inputCharset;					//字符集
		public String signType;							//签名方式
		public String key;										//签名秘钥
		public String receiveUrl;							//异步通知接收地址
		public String merchantId;							//商户号
	}
	
	@SerializedName("allinpay_user_id")
	public String allinpayUserId;
	
	/**
	 * Lists only the flat string fields; url, allinpayInfo and allinpayUserId are left out of the
	 * output.
	 */
	@Override
	public String toString() {
		return "PayPrepareResult{" +
				"package_value='" + package_value + '\'' +
				", pay_subject='" + pay_subject + '\'' +
				", pay_body='" + pay_body + '\'' +
				", appid='" + appid + '\'' +
				", mch_id='" + mch_id + '\'' +
				", sign='" + sign + '\'' +
				", nonce_str='" + nonce_str + '\'' +
				", prepay_id='" + prepay_id + '\'' +
				", trade_type='" + trade_type + '\'' +
				", notify_url='" + notify_url + '\'' +
				", amount='" + amount + '\'' +
				", mode='" + mode + '\'' +
				", pay_info='" + pay_info + '\'' +
				'}';
	}
}
