package com.lorvatia.net.linlibang.app.bean;

/**
 * Blacklist flag kept as a raw server string.
 */
public class CheckIsBlacklist$Data {
	final CheckIsBlacklist owner;
	private String is_blacklist;
	public CheckIsBlacklist$Data(CheckIsBlacklist checkIsBlacklist){
		owner = checkIsBlacklist;
		// The empty default exists only when this constructor runs, not for Gson-built objects.
		this.is_blacklist = "";
	}
	public String getIs_blacklist() {
		return is_blacklist;
	}

	public void setIs_blacklist(String is_blacklist) {
		this.is_blacklist = is_blacklist;
	}
	

}
