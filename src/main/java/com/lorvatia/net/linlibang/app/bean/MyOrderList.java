package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A page of my orders (User/myOrderList) with the total count of orders.
 */
public class MyOrderList extends PageList<MyOrderList.MyOrder> {
	public static MyOrderList parse(String json) throws AppException {
		return RowList.fromJson(json, MyOrderList.class);
	}

	public static class MyOrder extends Result {
		private String id;
		private String order_sn;
		private String total_price;
		private String create_time;
		private String status;
		private String pay_status;
		private ArrayList<Goods> goods_list = new ArrayList<Goods>();

		public String getId() {
			return id;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public String getTotal_price() {
			return total_price;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getStatus() {
			return status;
		}

		public String getPay_status() {
			return pay_status;
		}

		public ArrayList<Goods> getGoods_list() {
			return goods_list;
		}
	}

	public static class Goods extends Base {
		private String goods_thumb;

		public String getGoods_thumb() {
			return goods_thumb;
		}
	}
}
