package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * A page of my orders in the older shop (NewMall/ListOrder).
 */
public class LinlishopOrderList extends RowList<LinlishopOrderList.LinlishopOrder> {
	public static LinlishopOrderList parse(String json) throws AppException {
		return parse(json, LinlishopOrderList.class);
	}

	public static class LinlishopOrder extends Result {
		private String order_id;
		private String order_sn;
		private String status;
		private String status_info;
		private String is_comment_all;
		private String real_total_price;
		private LinlishopOrderDetailList.Data.GoodsList goods_list = new LinlishopOrderDetailList.Data.GoodsList();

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

		public void setStatus_info(String status_info) {
			this.status_info = status_info;
		}

		public String getIs_comment_all() {
			return is_comment_all;
		}

		public void setIs_comment_all(String is_comment_all) {
			this.is_comment_all = is_comment_all;
		}

		public String getReal_total_price() {
			return real_total_price;
		}

		public LinlishopOrderDetailList.Data.GoodsList getGoods_list() {
			return goods_list;
		}
	}
}
