/*
 * Parses a JSON response whose data object holds a joinedfamily list, and serves that nested list
 * by index to ResultList callers, with getSize and getItem reaching it through data.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class UserOtherFamily extends ResultList{
	
	/**
	 * Starts non-null so getSize still works when the JSON lacks a data key; it then returns 0,
	 * because this Data's list also starts empty.
	 */
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		return data.getJoinedfamily().size();
	}

	@Override
	public Result getItem(int i) {
		// The index must be from 0 to getSize() - 1, and each item is a JoinedFamily.
		return data.getJoinedfamily().get(i);
	}
	
	public class Data {
		
		 private String family_title;
		 private ArrayList<JoinedFamily> joinedfamily = new ArrayList<JoinedFamily>();

		public ArrayList<JoinedFamily> getJoinedfamily() {
			return joinedfamily;
		}

		public void setJoinedfamily(ArrayList<JoinedFamily> joinedfamily) {
			this.joinedfamily = joinedfamily;
		}

		public class JoinedFamily extends Result {
			
			/*"own_id": "2", 家庭圈主id
			"family_name": "家庭圈"*/
			
			private String own_id;
			private String family_name;
			
			public String getOwn_id() {
				return own_id;
			}
			public void setOwn_id(String own_id) {
				this.own_id = own_id;
			}
			
			public String getFamily_name() {
				return family_name;
			}
			public void setFamily_name(String family_name) {
				this.family_name = family_name;
			}
		}
		
	}
	
	
	
	public static UserOtherFamily parse(String json) throws AppException {
		UserOtherFamily entity = new UserOtherFamily();
		try {
			entity = gson.fromJson(json, UserOtherFamily.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return entity;
	}

	


}
