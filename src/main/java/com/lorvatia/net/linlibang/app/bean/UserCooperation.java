/*
 * Binds a cooperation-contacts response: data holds a name and a phone for three manager roles,
 * plus two email addresses. The constructor seeds an empty Data, so getData is non-null right
 * after construction and when the key is missing. parse converts JSON syntax errors into
 * AppException, and each getter returns the raw String Gson bound.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 合作
 */
public class UserCooperation extends Result {
	
	private Data data ;
	
	public UserCooperation() {
		data = new Data(this);
	}
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}


	/**
	 * Under Gson's default naming, the field names are the JSON keys. So group_manager,
	 * aroud_manager, spread_manager and the upper-case BUSINESS_EMAIL and MARKET_EMAIL must match
	 * the server's keys exactly, and renaming a field leaves it null after parsing.
	 */
	public static class Data {
		
		private String group_manager ;
				
		private String group_manager_phone;
		
		private String aroud_manager;
		
		private String aroud_manager_phone;
		
		private String spread_manager;
		
		private String spread_manager_phone;
		
		private String BUSINESS_EMAIL;
		
		private String MARKET_EMAIL;

		/**
		 * Sets nothing; all eight fields stay null until the JSON or a setter fills them.
		 */
		public Data(UserCooperation user) {
		}
		
				

		public String getAroud_manager_phone() {
			return aroud_manager_phone;
		}

		public void setAroud_manager_phone(String aroud_manager_phone) {
			this.aroud_manager_phone = aroud_manager_phone;
		}

		public String getAroud_manager() {
			return aroud_manager;
		}

		public void setAroud_manager(String aroud_manager) {
			this.aroud_manager = aroud_manager;
		}

		public String getGroup_manager_phone() {
			return group_manager_phone;
		}

		public void setGroup_manager_phone(String group_manager_phone) {
			this.group_manager_phone = group_manager_phone;
		}

		public String getGroup_manager() {
			return group_manager;
		}

		public void setGroup_manager(String group_manager) {
			this.group_manager = group_manager;
		}

		public String getBUSINESS_EMAIL() {
			return BUSINESS_EMAIL;
		}

		/**
		 * The parameter differs from the field only in letter case, so the plain assignment
		 * reaches the field without this.
		 */
		public void setBUSINESS_EMAIL(String bUSINESS_EMAIL) {
			BUSINESS_EMAIL = bUSINESS_EMAIL;
		}

		public String getMARKET_EMAIL() {
			return MARKET_EMAIL;
		}

		public void setMARKET_EMAIL(String mARKET_EMAIL) {
			MARKET_EMAIL = mARKET_EMAIL;
		}



		public String getSpread_manager() {
			return spread_manager;
		}



		public void setSpread_manager(String spread_manager) {
			this.spread_manager = spread_manager;
		}



		public String getSpread_manager_phone() {
			return spread_manager_phone;
		}



		public void setSpread_manager_phone(String spread_manager_phone) {
			this.spread_manager_phone = spread_manager_phone;
		}
		
	}
	
	/**
	 * Gson binds the text; a JsonSyntaxException is printed and rethrown through
	 * AppException.json.
	 */
	public static UserCooperation parse(String text) throws AppException {
		UserCooperation bean = new UserCooperation();
		try {
			bean = gson.fromJson(text, UserCooperation.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;
	}

}
