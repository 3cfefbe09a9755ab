/*
 * Holds the server's reply to an order submission as a single Result. parse turns the JSON into an
 * EstatePayResult whose data carries the order number, house, user, price and list-string fields.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 物业提交订单的结果
 */
public class EstatePayResult extends Result {
	
	/**
	 * Non-null until parse sees a data key; an explicit null there leaves data null.
	 */
	private Data data = new Data();
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The fromJson result replaces the placeholder instance, and malformed JSON surfaces as an
	 * AppException from AppException.json.
	 */
	public static EstatePayResult parse(String json) throws AppException {
		EstatePayResult user = new EstatePayResult();
		try {
			user = gson.fromJson(json, EstatePayResult.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		
		return user;
	}
	
	/**
	 * month_list, goodsname_list and price_list are each one string; their internal format comes
	 * from the server and is not split or checked here.
	 */
	public class Data {
		private String houseid;
		private String user_id;
		private String totalprice;
		
		private String month_list;
		private String goodsname_list;
		private String price_list;
		private String realtotalprice;
		private String order_sn;
		
		public String getHouseid() {
			return houseid;
		}
		

		public String getRealtotalprice() {
			return realtotalprice;
		}


		public void setRealtotalprice(String realtotalprice) {
			this.realtotalprice = realtotalprice;
		}


		public void setHouseid(String houseid) {
			this.houseid = houseid;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getTotalprice() {
			return totalprice;
		}
		public void setTotalprice(String totalprice) {
			this.totalprice = totalprice;
		}

		public String getMonth_list() {
			return month_list;
		}

		public void setMonth_list(String month_list) {
			this.month_list = month_list;
		}

		public String getGoodsname_list() {
			return goodsname_list;
		}

		public void setGoodsname_list(String goodsname_list) {
			this.goodsname_list = goodsname_list;
		}

		public String getPrice_list() {
			return price_list;
		}

		public void setPrice_list(String price_list) {
			this.price_list = price_list;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}
	}
	
	@Override
	public String toString() {
		return "User [data=" + data + "]";
	}
}
