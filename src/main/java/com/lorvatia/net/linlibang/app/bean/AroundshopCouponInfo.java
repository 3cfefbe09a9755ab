/*
 * Turns a JSON response into an AroundshopCouponInfo whose data member holds one coupon's details,
 * such as title, times, counts, flags and shop name. parse is the entry point: it hands the whole
 * string to gson, which calls the no-argument constructor, so a Data linked to this result exists
 * before any JSON is applied. A "data" object in the input then replaces that Data with one built
 * by Gson. Malformed input reaches the caller only as the AppException that parse throws.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

public class AroundshopCouponInfo extends Result{
	private AroundshopCouponInfo.Data data;
	public AroundshopCouponInfo(){
		// This runs whenever Gson builds the outer object, so a response without a "data" key
		// still leaves a non-null Data here, with owner set and every field null.
		data = new AroundshopCouponInfo.Data(this);
	}
	public static AroundshopCouponInfo parse(String json) throws AppException{
		// This first instance is only a placeholder: the Gson result overwrites it on success, and
		// it is dropped when parsing throws, so it is never returned.
		AroundshopCouponInfo coupon = new AroundshopCouponInfo();
		try{
			coupon = gson.fromJson(json, AroundshopCouponInfo.class);
		}catch(JsonSyntaxException e){
			// The JsonSyntaxException is printed and then rethrown wrapped by AppException.json,
			// so callers handle one checked exception type.
			e.printStackTrace();
			throw AppException.json(e);
		}
		return coupon;
	}

	/**
	 * Holds one coupon's fields, all Strings, so counts, flags and times arrive as text (Gson
	 * stores a JSON number or boolean as its string form), and any numeric or yes/no reading is
	 * left to callers. With no no-argument constructor, Gson creates the instances it parses
	 * without running the constructor, so owner stays null on them.
	 */
	public static class Data {
		/**
		 * Back-reference to the outer result; it is set only when Data is made through its
		 * constructor, as the outer constructor does.
		 */
		final AroundshopCouponInfo owner;
		/**
		 * Renaming any of these fields changes which JSON key Gson maps to it, so field names must
		 * stay aligned with the response keys.
		 */
		private String title;// 优惠券标题,
		private String content;// 优惠券内容,
		private String useage_tip;// 使用提示,
		private String up_begin_time;// 上线时间,
		private String use_begin_time;// 使用开始时间,
		private String use_end_time;// 使用结束时间,
		private String pic;// 图片地址,
		private String instruction;// 使用说明,
		private String coupon_no;// 券号,
		private String amount;// 用券面值,
		private String get_count;// 领取数,
		private String click_count;// 点击数,
		private String share_count;// 分享数,
		private String is_home_delivery;// 是否支持送货上门,
		private String is_phone_appointment;// 是否支持电话预约,
		private String is_vip;// 特权用户独享,
		private String name;// 所属商家名称,
		private String icon;// 所属商家图标,
		private String is_coupon;//是否收藏
		private String grade;//星级
		private String recv;//是否领取

		public Data(AroundshopCouponInfo aroundshopCouponInfo) {
			owner = aroundshopCouponInfo;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getUseage_tip() {
			return useage_tip;
		}
		public void setUseage_tip(String useage_tip) {
			this.useage_tip = useage_tip;
		}
		public String getUp_begin_time() {
			return up_begin_time;
		}
		public void setUp_begin_time(String up_begin_time) {
			this.up_begin_time = up_begin_time;
		}
		public String getUse_begin_time() {
			return use_begin_time;
		}
		public void setUse_begin_time(String use_begin_time) {
			this.use_begin_time = use_begin_time;
		}
		public String getUse_end_time() {
			return use_end_time;
		}
		public void setUse_end_time(String use_end_time) {
			this.use_end_time = use_end_time;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public String getInstruction() {
			return instruction;
		}
		public void setInstruction(String instruction) {
			this.instruction = instruction;
		}
		public String getCoupon_no() {
			return coupon_no;
		}
		public void setCoupon_no(String coupon_no) {
			this.coupon_no = coupon_no;
		}
		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public String getGet_count() {
			return get_count;
		}
		public void setGet_count(String get_count) {
			this.get_count = get_count;
		}
		public String getClick_count() {
			return click_count;
		}
		public void setClick_count(String click_count) {
			this.click_count = click_count;
		}
		public String getShare_count() {
			return share_count;
		}
		public void setShare_count(String share_count) {
			this.share_count = share_count;
		}
		public String getIs_home_delivery() {
			return is_home_delivery;
		}
		public void setIs_home_delivery(String is_home_delivery) {
			this.is_home_delivery = is_home_delivery;
		}
		public String getIs_phone_appointment() {
			return is_phone_appointment;
		}
		public void setIs_phone_appointment(String is_phone_appointment) {
			this.is_phone_appointment = is_phone_appointment;
		}
		public String getIs_vip() {
			return is_vip;
		}
		public void setIs_vip(String is_vip) {
			this.is_vip = is_vip;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getIs_coupon() {
			return is_coupon;
		}
		public void setIs_coupon(String is_coupon) {
			this.is_coupon = is_coupon;
		}
		public String getGrade() {
			return grade;
		}
		public void setGrade(String grade) {
			this.grade = grade;
		}
		public String getRecv() {
			return recv;
		}
		public void setRecv(String recv) {
			this.recv = recv;
		}

	}
}
