package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A door-to-door order's detail, as Deliver/orderInfo answers (one entry in data); the *_name
 * region fields hold the ids of the city database.
 */
public class UpDoorOrderDetailList extends ResultList {
	private ArrayList<Detail> data = new ArrayList<Detail>();

	public static UpDoorOrderDetailList parse(String jsonStr) throws AppException {
		try {
			return gson.fromJson(jsonStr, UpDoorOrderDetailList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public ArrayList<Detail> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Detail getItem(int index) {
		return data.get(index);
	}

	public static class Detail extends Result {
		private String billno;
		private String status;
		private String add_time;
		private String contact_name;
		private String contact_mobile;
		private String province_name;
		private String city_name;
		private String distract_name;
		private String address;
		private String package_name;
		private String brief;
		private String image;
		private String message;
		private String price;

		public String getBillno() {
			return billno;
		}

		public String getStatus() {
			return status;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getContact_name() {
			return contact_name;
		}

		public String getContact_mobile() {
			return contact_mobile;
		}

		public String getProvince_name() {
			return province_name;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getDistract_name() {
			return distract_name;
		}

		public String getAddress() {
			return address;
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

		public String getMessage() {
			return message;
		}

		public String getPrice() {
			return price;
		}
	}
}
