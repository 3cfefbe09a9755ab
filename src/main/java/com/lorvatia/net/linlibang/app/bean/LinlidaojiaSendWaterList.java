package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * The water deliveries of an order, as Deliver/deliveryHistory answers.
 */
public class LinlidaojiaSendWaterList extends ResultList {
	private ArrayList<SendWater> data = new ArrayList<SendWater>();

	public static LinlidaojiaSendWaterList parse(String jsonStr) throws AppException {
		try {
			LinlidaojiaSendWaterList list = gson.fromJson(jsonStr, LinlidaojiaSendWaterList.class);
			if (list == null) {
				list = new LinlidaojiaSendWaterList();
			}
			if (list.data == null) {
				list.data = new ArrayList<SendWater>();
			}
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public ArrayList<SendWater> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public SendWater getItem(int index) {
		return data.get(index);
	}

	public static class SendWater extends Result {
		private String product_name;
		private String product_num;
		private String gift_name;
		private String gift_num;
		private String add_time;
		private String status;

		public String getProduct_name() {
			return product_name;
		}

		public String getProduct_num() {
			return product_num;
		}

		public String getGift_name() {
			return gift_name;
		}

		public String getGift_num() {
			return gift_num;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getStatus() {
			return status;
		}
	}
}
