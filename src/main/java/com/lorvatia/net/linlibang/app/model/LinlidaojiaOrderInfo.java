/*
 * Holds one order's detail: prices, time, pay way, bill number, status, message, a delivery
 * address with contact, package brief, image and package name. All fields are strings that start
 * null and pass through plain accessors, so any price arithmetic or status check must parse or
 * compare text.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * 便民订单详情
 * 
 */
public class LinlidaojiaOrderInfo extends Base {
	/**
	 * price, coupon_deduction_price and real_price are three separate strings; nothing here
	 * computes one from the others, so shown totals are only as consistent as the values received.
	 */
	public String price;
	public String add_time;
	public String pay_way;
	/**
	 * billno is the only order identifier here; this class has no id field, unlike the list
	 * entries.
	 */
	public String billno;
	public String message;
	/**
	 * Kept as a string, so status checks compare text, not numbers.
	 */
	public String status;
	/**
	 * The address is split into province, city, district and street parts; joining them for
	 * display is up to the caller, and any part may be null.
	 */
	public String province_name; // 省
	public String city_name; // 市
	public String district_name;// 区县
	public String address;// 地址
	public String contact_mobile; // 手机号
	public String contact_name; // 收件人
	public String coupon_deduction_price;
	public String real_price;
	public String brief;// 包裹内容简介
	public String image;
	public String package_name;

	/**
	 * Explicit no-argument constructor; all fields stay null.
	 */
	public LinlidaojiaOrderInfo() {
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getAddress() {
		return address;
	}

	public String getBillno() {
		return billno;
	}

	public String getBrief() {
		return brief;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getContact_mobile() {
		return contact_mobile;
	}

	public String getContact_name() {
		return contact_name;
	}

	public String getCoupon_deduction_price() {
		return coupon_deduction_price;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public String getImage() {
		return image;
	}

	public String getMessage() {
		return message;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getPay_way() {
		return pay_way;
	}

	public String getPrice() {
		return price;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getReal_price() {
		return real_price;
	}

	public String getStatus() {
		return status;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setContact_mobile(String contact_mobile) {
		this.contact_mobile = contact_mobile;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public void setCoupon_deduction_price(String coupon_deduction_price) {
		this.coupon_deduction_price = coupon_deduction_price;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
