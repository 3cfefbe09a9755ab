package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A page of my appointments (controller User, action YuyueList) with the total count.
 */
public class UserMyAppointList extends PageList<UserMyAppointList.UserMyAppoint> {
	public static UserMyAppointList parse(String json) throws AppException {
		return RowList.fromJson(json, UserMyAppointList.class);
	}

	public static class UserMyAppoint extends Result {
		private String id;
		private String order_sn;
		private String total_price;
		private String create_time;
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

		public String getPay_status() {
			return pay_status;
		}

		public void setPay_status(String pay_status) {
			this.pay_status = pay_status;
		}

		public ArrayList<Goods> getGoods_list() {
			return goods_list;
		}
	}

	public static class Goods extends Base {
		private String name;
		private String service_shop;

		public String getName() {
			return name;
		}

		public String getService_shop() {
			return service_shop;
		}
	}
}
