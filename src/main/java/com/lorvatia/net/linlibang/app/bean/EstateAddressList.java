package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;

/**
 * The region of the user's estate (Deliver/districtInfo): its *_name fields hold the city database's
 * ids of province, city and district. A malformed answer parses as an empty list.
 */
public class EstateAddressList extends Result {
	private ArrayList<EstateAddress> data = new ArrayList<EstateAddress>();

	public static EstateAddressList parse(String jsonStr) {
		try {
			return gson.fromJson(jsonStr, EstateAddressList.class);
		} catch (RuntimeException e) {
			return new EstateAddressList();
		}
	}

	public ArrayList<EstateAddress> getData() {
		return data;
	}

	public static class EstateAddress extends Base {
		private String province_name;
		private String city_name;
		private String district_name;

		public String getProvince_name() {
			return province_name;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getDistrict_name() {
			return district_name;
		}
	}
}
