package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * Holds a response whose data is a JSON array of renter estates, each with a management id and an
 * estate name. parse fills it through the shared Gson instance, and the entries are read through
 * getData().
 */
public class RenterEstateList extends ResultList {
	/**
	 * Kept when the JSON has no data key, because Gson runs the implicit no-arg constructor and
	 * this initializer with it.
	 */
	private ArrayList<RenterEstate> data = new ArrayList<RenterEstate>();

	public ArrayList<RenterEstate> getData() {
		return this.data;
	}

	public void setData(ArrayList<RenterEstate> data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		return 0;
	}

	@Override
	public Result getItem(int position) {
		return null;
	}

	public static class RenterEstate extends Result {
		private String management_id;
		private String estate_name;
		final RenterEstateList owner;

		/**
		 * Gson builds entries without calling this constructor, so a missing management_id or
		 * estate_name stays null instead of the empty string set here.
		 */
		public RenterEstate(RenterEstateList owner){
			this.management_id = "";
			this.estate_name = "";
			this.owner = owner;
		}
			
		public String getManagement_id() {
			return this.management_id;
		}

		public void setManagement_id(String management_id) {
			this.management_id = management_id;
		}

		public String getEstate_name() {
			return this.estate_name;
		}

		public void setEstate_name(String estate_name) {
			this.estate_name = estate_name;
		}
	}

	public static RenterEstateList parse(String jsonStr) throws AppException {
		RenterEstateList list = new RenterEstateList();
		try {
			list = (RenterEstateList) gson.fromJson(jsonStr, RenterEstateList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}
}
