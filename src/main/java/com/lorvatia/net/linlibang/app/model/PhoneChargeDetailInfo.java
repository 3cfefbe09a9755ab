/*
 * Holds the detail view of a phone top-up as six string fields whose names also appear in
 * PhoneChareOrder. The two classes are unrelated types, so filling one from the other means
 * copying each field by hand. No field has a default, so unset values read as null.
 */
package com.lorvatia.net.linlibang.app.model;

public class PhoneChargeDetailInfo extends Base {
	public String order_sn;
	public String pay_status;
	public String price;
	public String bangdou;
	public String mobile;
	public String pay_time;
	public String getBangdou() {
		return bangdou;
	}
	public String getMobile() {
		return mobile;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public String getPay_status() {
		return pay_status;
	}
	public String getPay_time() {
		return pay_time;
	}
	public String getPrice() {
		return price;
	}
	public void setBangdou(String bangdou) {
		this.bangdou = bangdou;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
