/*
 * Binds the current user's profile response: data holds full_name, touxiang, address, uses_type
 * and notice as strings. The constructor seeds an empty Data, parse converts JSON syntax errors
 * into AppException, and toString labels the object as User.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 用户
 */
public class UserMyProfile extends Result {
	
	private Data data ;
	
	public UserMyProfile() {
		data = new Data(this);
	}
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}


	public static class Data {
		
		private String full_name;
		
		private String touxiang;
		
		private String address;
		
		/**
		 * Kept as a String, so the values noted beside it arrive as "2" and "3" and must be
		 * compared as text, not as ints.
		 */
		private String uses_type; //2是小区，3是家庭
		
		private String notice;

		/**
		 * Sets nothing, so all five fields start null.
		 */
		public Data(UserMyProfile user) {
		}
		
		public String getFull_name() {
			return full_name;
		}

		public void setFull_name(String full_name) {
			this.full_name = full_name;
		}

		public String getTouxiang() {
			return touxiang;
		}

		public void setTouxiang(String touxiang) {
			this.touxiang = touxiang;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getUses_type() {
			return uses_type;
		}

		public void setUses_type(String uses_type) {
			this.uses_type = uses_type;
		}

		public String getNotice() {
			return notice;
		}

		public void setNotice(String notice) {
			this.notice = notice;
		}
		
	}
	
		
	/**
	 * A JsonSyntaxException is printed and rethrown as AppException.json.
	 */
	public static UserMyProfile parse(String text) throws AppException {
		UserMyProfile bean = new UserMyProfile();
		try {
			bean = gson.fromJson(text, UserMyProfile.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;
	}


	/**
	 * Data has no toString of its own, so this prints Object's default form for it: the Data class
	 * name, then @ and a hex hash code, not the field values.
	 */
	@Override
	public String toString() {
		return "User [data=" + data + "]";
	}

}
