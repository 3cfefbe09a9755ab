package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A page of door-to-door (water package) orders, as Deliver/orderList answers.
 */
public class UpDoorOrderList extends ResultList {
	private ArrayList<UpDoorOrder> data = new ArrayList<UpDoorOrder>();

	public static UpDoorOrderList parse(String jsonStr) throws AppException {
		try {
			return gson.fromJson(jsonStr, UpDoorOrderList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public ArrayList<UpDoorOrder> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public UpDoorOrder getItem(int index) {
		return data.get(index);
	}

	public static class UpDoorOrder extends Result {
		private String id;
		private String billno;
		private String package_name;
		private String brief;
		private String image;
		private String price;
		private String addtime;
		private String status;

		public String getId() {
			return id;
		}

		public String getBillno() {
			return billno;
		}

		public String getPackage_name() {
			return package_name;
		}

		public String getBrief() {
			return brief;
		}

		public String getImage() {
			return image;
		}

		public String getPrice() {
			return price;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
