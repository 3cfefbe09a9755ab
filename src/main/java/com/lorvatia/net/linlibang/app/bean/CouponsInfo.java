/*
 * Parses a JSON response into a CouponsInfo whose data member holds one coupon's details,
 * including its own id, the shop it belongs to and a numeric recv value. parse passes the string
 * to gson, which calls the implicit no-argument constructor. That constructor runs the field
 * initialiser, which first creates a Data tied to this result. A "data" object in the JSON then
 * replaces it with a Data that Gson builds itself. Malformed input is printed and rethrown through
 * AppException.json.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

public class CouponsInfo extends Result{
	/**
	 * This runs for every CouponsInfo, so when the JSON has no "data" key callers still get this
	 * Data, with empty strings and recv 1.
	 */
	private CouponsInfo.Data data = new CouponsInfo.Data(this);
	
	

	public CouponsInfo.Data getData() {
		return data;
	}



	public void setData(CouponsInfo.Data data) {
		this.data = data;
	}



	public static CouponsInfo parse(String json) throws AppException{
		// Placeholder only: the Gson result replaces it, and it is never returned.
		CouponsInfo Info = new CouponsInfo();
		try{
			Info = gson.fromJson(json, CouponsInfo.class);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return Info;
	}

	/**
	 * Holds one coupon, and because it extends Result, Gson also fills any fields Result declares
	 * from the same "data" object. There is no no-argument constructor, so Gson allocates parsed
	 * instances without running the constructor or initialisers. Keys missing from the JSON then
	 * come out as null strings and recv as 0, while a Data made with new keeps "" and 1.
	 */
	public static class Data extends Result{
		/**
		 * Back-reference to the outer result; it is null on instances Gson creates.
		 */
		final CouponsInfo owner;
		private String title = "";
		private String content = "";
		private String coupon_base_id = "";
		private String usage_tip = "";
		private String up_begin_time = "";
		private String up_end_time = "";
		private String use_begin_time = "";
		private String use_end_time = "";
		private String pic = "";
		private String instruction = "";
		private String coupon_no = "";
		private String amount = "";
		/**
		 * 优惠券自己的ID
		 */
		private String id ="";
		private String get_count = "";
		private String click_count = "";
		private String share_count = "";
		private String is_home_delivery = "";
		private String is_phone_appoinment = "";
		private String is_vip = "";
		private String name = "";
		private String icon = "";
		private String is_coupon = "";
		private String grade = "";
		/**
		 * The only int field: Gson reads a JSON number, or a string holding an integer, into it.
		 * The starting value of 1 survives only in a Data created with new.
		 */
		private int recv = 1;

		/*
		 * 商家id
		 * */
		private String shop_id = "";

		public String getShop_id() {
			return shop_id;
		}






		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}






		/**
		 * The outer field initialiser calls this with the CouponsInfo being built, linking the
		 * default Data to it.
		 */
		public Data(CouponsInfo info){
			owner = info;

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



		public String getCoupon_base_id() {
			return coupon_base_id;
		}



		public void setCoupon_base_id(String coupon_base_id) {
			this.coupon_base_id = coupon_base_id;
		}



		public String getUsage_tip() {
			return usage_tip;
		}



		public void setUsage_tip(String usage_tip) {
			this.usage_tip = usage_tip;
		}



		public String getUp_begin_time() {
			return up_begin_time;
		}



		public void setUp_begin_time(String up_begin_time) {
			this.up_begin_time = up_begin_time;
		}



		public String getUp_end_time() {
			return up_end_time;
		}



		public void setUp_end_time(String up_end_time) {
			this.up_end_time = up_end_time;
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



		public String getId() {
			return id;
		}






		public void setId(String id) {
			this.id = id;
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



		public String getIs_phone_appoinment() {
			return is_phone_appoinment;
		}






		public void setIs_phone_appoinment(String is_phone_appoinment) {
			this.is_phone_appoinment = is_phone_appoinment;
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



		/**
		 * Returns 1 for the default Data, and 0 for a Gson-built one whose JSON lacks recv.
		 */
		public int getRecv() {
			return recv;
		}



		public void setRecv(int recv) {
			this.recv = recv;
		}

	}
}
