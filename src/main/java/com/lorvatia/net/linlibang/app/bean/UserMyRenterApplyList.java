/*
 * Binds a list of rental applications in which data is itself the JSON array of MyRenter records,
 * with no count field. The no-arg constructor seeds an empty list, so getSize is 0 when the key is
 * missing. getSize and getItem expose the records for the ResultList contract.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 用户的待租信息
 */
public class UserMyRenterApplyList extends ResultList {

	private ArrayList<MyRenter> data; 
	
	public UserMyRenterApplyList() {
		data = new ArrayList<MyRenter>();
	}
	
	public ArrayList<MyRenter> getData() {
		return data;
	}

	public void setData(ArrayList<MyRenter> data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		// For example, a data array of 2 records gives 2.
		return getData().size();
	}

	@Override
	public Result getItem(int position) {
		// position must be in 0..getSize()-1, otherwise ArrayList throws
		// IndexOutOfBoundsException.
		return getData().get(position);
	}

	
	/**
	 * The local named user holds the parsed list. A JsonSyntaxException is printed, then rethrown
	 * as AppException.json; other failures propagate unchanged.
	 */
	public static UserMyRenterApplyList parse(String text) throws AppException {
		UserMyRenterApplyList user = new UserMyRenterApplyList();
		try {
			user = gson.fromJson(text, UserMyRenterApplyList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return user;
	}
	
	/**
	 * One application: rent_id, add_time, housecusid, housecus_name, and the renter's name and
	 * mobile, all bound as Strings by field name.
	 */
	public static class MyRenter extends Result {
		
		private String rent_id;
		
		private String add_time ;
		
		private String housecusid;
		
		private String housecus_name;
		
		private String renter_name;
		
		private String renter_mobile;

		/**
		 * Gson finds no no-arg constructor here and creates records without calling this one, so
		 * only keys present in the JSON get set.
		 */
		public MyRenter(UserMyRenterApplyList list) {
			super();
		}

		public String getRent_id() {
			return rent_id;
		}

		public void setRent_id(String rent_id) {
			this.rent_id = rent_id;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getHousecusid() {
			return housecusid;
		}

		public void setHousecusid(String housecusid) {
			this.housecusid = housecusid;
		}

		public String getHousecus_name() {
			return housecus_name;
		}

		public void setHousecus_name(String housecus_name) {
			this.housecus_name = housecus_name;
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
		
	}
}
