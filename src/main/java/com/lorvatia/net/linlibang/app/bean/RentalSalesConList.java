package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * The choices of one rentals filter (House/HuxingList, FangjiaList, ZujinList): layouts, price or
 * rent ranges, each an id and the name shown.
 */
public class RentalSalesConList extends Result {
	private ArrayList<Con> data = new ArrayList<Con>();

	public ArrayList<Con> getData() {
		return data;
	}

	public static RentalSalesConList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, RentalSalesConList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class Con extends Result {
		private String id = "";
		private String name = "";

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
