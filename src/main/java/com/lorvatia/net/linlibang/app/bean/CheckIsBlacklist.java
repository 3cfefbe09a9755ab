/*
 * Parses a JSON response whose "data" object carries a single is_blacklist string, read through
 * getData().getIs_blacklist().
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/*
 * 验证是否在黑名单
 * */
public class CheckIsBlacklist extends Result{
	/**
	 * There is no initialiser, so this stays null when the JSON has no "data" key.
	 */
	private CheckIsBlacklist.Data data;

	public CheckIsBlacklist.Data getData() {
		return data;
	}

	public void setData(CheckIsBlacklist.Data data) {
		this.data = data;
	}
	
	public static CheckIsBlacklist parse(String json) throws AppException{
		CheckIsBlacklist blacklist = new CheckIsBlacklist();
		try{
			blacklist = gson.fromJson(json, CheckIsBlacklist.class);
			
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return blacklist;
	}

	public static class Data {
		final CheckIsBlacklist owner;
		private String is_blacklist;
		public Data(CheckIsBlacklist checkIsBlacklist){
			owner = checkIsBlacklist;
			// The "" default applies only to Data made through this constructor. Gson finds no
			// no-argument constructor and skips it, so a missing key leaves null.
			this.is_blacklist = "";
		}
		public String getIs_blacklist() {
			return is_blacklist;
		}

		public void setIs_blacklist(String is_blacklist) {
			this.is_blacklist = is_blacklist;
		}


	}
}
