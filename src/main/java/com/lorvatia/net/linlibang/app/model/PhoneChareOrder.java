/*
 * Holds one phone top-up order record as seventeen string fields, each with a matching getter and
 * setter and no other logic. Every price, status and time arrives as raw text for callers to
 * parse.
 */
package com.lorvatia.net.linlibang.app.model;

public class PhoneChareOrder extends Base{
	/**
	 * No field has an initial value, so a getter returns null for anything the source did not
	 * provide. Compare with the constant first, as expected.equals(getPay_status()), to avoid a
	 * NullPointerException.
	 */
	public String id;
	public String order_sn;
	public String user_id;
	public String estate_id;
	public String mobile;
	/**
	 * price, actual_price and bangdou are set separately; no method here derives one from the
	 * others.
	 */
	public String price;
	public String actual_price;
	public String bangdou;
	public String payment_id;
	/**
	 * pay_status and pay_time are stored apart from the kzpay_status, kzpay_time and kzpay_notice
	 * fields. Each setter touches only its own field.
	 */
	public String pay_status;
	public String pay_time;
	public String is_delete;
	/**
	 * addtime has no underscore, unlike add_time in the mall models, so mapping code must use this
	 * exact name.
	 */
	public String addtime;
	public String billordersn;
	public String kzpay_status;
	public String kzpay_time;
	public String kzpay_notice;
	public String getActual_price() {
		return actual_price;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getBangdou() {
		return bangdou;
	}
	public String getBillordersn() {
		return billordersn;
	}
	public String getEstate_id() {
		return estate_id;
	}
	public String getId() {
		return id;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public String getKzpay_notice() {
		return kzpay_notice;
	}
	public String getKzpay_status() {
		return kzpay_status;
	}
	public String getKzpay_time() {
		return kzpay_time;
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
	public String getPayment_id() {
		return payment_id;
	}
	public String getPrice() {
		return price;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setActual_price(String actual_price) {
		this.actual_price = actual_price;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setBangdou(String bangdou) {
		this.bangdou = bangdou;
	}
	public void setBillordersn(String billordersn) {
		this.billordersn = billordersn;
	}
	public void setEstate_id(String estate_id) {
		this.estate_id = estate_id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public void setKzpay_notice(String kzpay_notice) {
		this.kzpay_notice = kzpay_notice;
	}
	public void setKzpay_status(String kzpay_status) {
		this.kzpay_status = kzpay_status;
	}
	public void setKzpay_time(String kzpay_time) {
		this.kzpay_time = kzpay_time;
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
	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
