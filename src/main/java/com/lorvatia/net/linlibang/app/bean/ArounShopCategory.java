package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shop categories of Around/ListCategory, with the contact who takes shop recommendations.
 */
public class ArounShopCategory extends Result {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public static ArounShopCategory parse(String json) throws AppException {
		try {
			ArounShopCategory result = gson.fromJson(json, ArounShopCategory.class);
			if (result != null && result.data == null) {
				result.data = new Data();
			}
			return result;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class Data implements Serializable {
		private ArrayList<CateGory> category = new ArrayList<CateGory>();
		private Contact contact = new Contact();

		public ArrayList<CateGory> getCategory() {
			return category;
		}

		public Contact getContact() {
			return contact;
		}

		public static class CateGory implements Serializable {
			private String id = "";
			private String name = "";

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		}

		public static class Contact implements Serializable {
			private String phone = "";

			public String getPhone() {
				return phone;
			}
		}
	}
}
