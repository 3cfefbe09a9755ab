package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * The water packages of an estate, as Deliver/packageList answers.
 */
public class WaterServiceList extends ResultList {
	private ArrayList<WaterService> data = new ArrayList<WaterService>();

	public static WaterServiceList parse(String jsonStr) throws AppException {
		try {
			return gson.fromJson(jsonStr, WaterServiceList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public ArrayList<WaterService> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public WaterService getItem(int index) {
		return data.get(index);
	}

	public static class WaterService extends Result {
		private String id;
		private String package_name;
		private String brief;
		private String image;
		private String price;

		public String getId() {
			return id;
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
	}
}
