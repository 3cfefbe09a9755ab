package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * The user's phone top-up orders, a page at a time (older top-up history screen).
 */
public class PhoneChargeOrderList extends RowList<PhoneChargeOrderList.PhoneChareOrder> {
	public static PhoneChargeOrderList parse(String json) throws AppException {
		return parse(json, PhoneChargeOrderList.class);
	}

	public static class PhoneChareOrder extends Result {
		private String id;
		private String order_sn;
		private String mobile;
		private String price;
		private String bangdou;
		private String actual_price;

		public String getId() {
			return id;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public String getMobile() {
			return mobile;
		}

		public String getPrice() {
			return price;
		}

		public String getBangdou() {
			return bangdou;
		}

		public String getActual_price() {
			return actual_price;
		}
	}
}
