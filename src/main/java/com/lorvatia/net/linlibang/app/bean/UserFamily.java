/*
 * Binds a response whose data object holds two arrays: myfamily and joinedfamily, with elements
 * typed by nested classes of UserMyFamily and UserOtherFamily. The class extends ResultList, but
 * its list contract indexes neither array.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 用户
 */
public class UserFamily extends ResultList {
	
	private Data data;
	
	public UserFamily() {
		data = new Data(this);
	}
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}


	public static class Data {
		
		private ArrayList<UserMyFamily.Data.MyFamily> myfamily;
		
		private ArrayList<UserOtherFamily.Data.JoinedFamily> joinedfamily;

		/**
		 * Seeds both lists empty so a fresh instance reads as no families. Gson builds parsed Data
		 * without this constructor, so a missing array key leaves that list null.
		 */
		public Data(UserFamily user) {
			myfamily = new ArrayList<UserMyFamily.Data.MyFamily>();
			joinedfamily = new ArrayList<UserOtherFamily.Data.JoinedFamily>();
		}

		public ArrayList<UserMyFamily.Data.MyFamily> getMyfamily() {
			return myfamily;
		}

		public void setMyfamily(ArrayList<UserMyFamily.Data.MyFamily> myfamily) {
			this.myfamily = myfamily;
		}

		public ArrayList<UserOtherFamily.Data.JoinedFamily> getJoinedfamily() {
			return joinedfamily;
		}

		public void setJoinedfamily(
				ArrayList<UserOtherFamily.Data.JoinedFamily> joinedfamily) {
			this.joinedfamily = joinedfamily;
		}
		
	}
	
	/**
	 * Malformed JSON is printed and rethrown as AppException.json.
	 */
	public static UserFamily parse(String text) throws AppException {
		UserFamily bean = new UserFamily();
		try {
			bean = gson.fromJson(text, UserFamily.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;
	}

	/**
	 * Reports zero items whatever data holds; in this class the family lists are reachable only
	 * through getData.
	 */
	@Override
	public int getSize() {
		return 0;
	}

	/**
	 * Returns null for every position, including 0.
	 */
	@Override
	public Result getItem(int position) {
		return null;
	}
	
	

}
