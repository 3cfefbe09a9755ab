package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 我的房东
 */
public class UserMyLandlordList extends ResultList {

	private ArrayList<MyLandlord> data = new ArrayList<MyLandlord>();

	public ArrayList<MyLandlord> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int i) {
		return data.get(i);
	}

	public static class MyLandlord extends Result {
		private String own_id;
		private String owner_name;
		private String owner_mobile;
		private String housecus_name;
		private String rent_begin;
		private String rent_end;

		public String getOwn_id() {
			return own_id;
		}

		public String getOwner_name() {
			return owner_name;
		}

		public String getOwner_mobile() {
			return owner_mobile;
		}

		public String getHousecus_name() {
			return housecus_name;
		}

		public String getRent_begin() {
			return rent_begin;
		}

		public String getRent_end() {
			return rent_end;
		}
	}

	public static UserMyLandlordList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, UserMyLandlordList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
}
