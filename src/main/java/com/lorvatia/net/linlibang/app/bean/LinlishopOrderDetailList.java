package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * One order of the older shop in full (NewMall/OrderDetail). The district comes under both
 * "district" and "distract".
 */
public class LinlishopOrderDetailList extends Result {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public static LinlishopOrderDetailList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, LinlishopOrderDetailList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class Data extends Base {
		private String order_id;
		private String order_sn;
		private String status;
		private String status_info;
		private String is_comment_all;
		private String province;
		private String city;
		private String district;
		private String distract;
		private String address;
		private String consignee_name;
		private String consignee_phone;
		private String message;
		private String add_time;
		private String consume_score;
		private String goods_total_price;
		private String real_total_price;
		private String express_name;
		private String express_order;
		private String return_suggestion;
		private GoodsList goods_list = new GoodsList();

		public String getOrder_id() {
			return order_id;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus_info() {
			return status_info;
		}

		public String getIs_comment_all() {
			return is_comment_all;
		}

		public void setIs_comment_all(String is_comment_all) {
			this.is_comment_all = is_comment_all;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getDistrict() {
			return district;
		}

		public String getDistract() {
			return distract;
		}

		public String getAddress() {
			return address;
		}

		public String getConsignee_name() {
			return consignee_name;
		}

		public String getConsignee_phone() {
			return consignee_phone;
		}

		public String getMessage() {
			return message;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getConsume_score() {
			return consume_score;
		}

		public String getGoods_total_price() {
			return goods_total_price;
		}

		public String getReal_total_price() {
			return real_total_price;
		}

		public String getExpress_name() {
			return express_name;
		}

		public String getExpress_order() {
			return express_order;
		}

		public String getReturn_suggestion() {
			return return_suggestion;
		}

		public GoodsList getGoods_list() {
			return goods_list;
		}

		/** The goods of the order. */
		public static class GoodsList extends Result {
			private String goods_id;
			private String name;
			private String icon;
			private String num;

			public String getGoods_id() {
				return goods_id;
			}

			public String getName() {
				return name;
			}

			public String getIcon() {
				return icon;
			}

			public String getNum() {
				return num;
			}
		}
	}
}
