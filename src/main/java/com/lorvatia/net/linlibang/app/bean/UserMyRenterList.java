/*
 * Parses a JSON response whose data key holds a list of MyRenter records, then serves that list by
 * index to ResultList callers through getSize and getItem. parse builds the instance with Gson,
 * which fills each field from the JSON key of the same name.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class UserMyRenterList extends ResultList{
	/**
	 * Starts as an empty list, so if the JSON has no data key, getSize returns 0 instead of
	 * failing.
	 */
	private ArrayList<MyRenter> data = new ArrayList<MyRenter>();

	public ArrayList<MyRenter> getData() {
		return data;
	}

	/**
	 * Returns a new, empty MyRenter bound to this list as its enclosing instance; it is not added
	 * to data.
	 */
	public MyRenter getMyRenter(){
		return new MyRenter();
	}
	
	public void setData(ArrayList<MyRenter> data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		return getData().size();
	}

	@Override
	public Result getItem(int i) {
		return getData().get(i);
	}
	
	public class MyRenter extends Result{
		/**
		 * Because Gson matches field names, the rent_id key lands here, even though the accessors
		 * are named getRenter_id and setRenter_id.
		 */
		private String rent_id;
		private String housecusid;
		private String renter_name;
		private String renter_mobile;
		private String rent_begin;
		private String rent_end;
		private String housecus_name;
		public String getRenter_id() {
			return rent_id;
		}
		public void setRenter_id(String rent_id) {
			this.rent_id = rent_id;
		}
		public String getHousecusid() {
			return housecusid;
		}
		public void setHousecusid(String housecusid) {
			this.housecusid = housecusid;
		}
		public String getRenter_name() {
			return renter_name;
		}
		public void setRenter_name(String renter_name) {
			this.renter_name = renter_name;
		}
		public String getRenter_mobile() {
			return renter_mobile;
		}
		public void setRenter_mobile(String renter_mobile) {
			this.renter_mobile = renter_mobile;
		}
		public String getRent_begin() {
			return rent_begin;
		}
		public void setRent_begin(String rent_begin) {
			this.rent_begin = rent_begin;
		}
		public String getRent_end() {
			return rent_end;
		}
		public void setRent_end(String rent_end) {
			this.rent_end = rent_end;
		}
		public String getHousecus_name() {
			return housecus_name;
		}
		public void setHousecus_name(String housecus_name) {
			this.housecus_name = housecus_name;
		}
	}	
	public static UserMyRenterList parse(String json) throws AppException {
		UserMyRenterList entity = new UserMyRenterList();
		try {
			entity = gson.fromJson(json, UserMyRenterList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return entity;
	}
}
