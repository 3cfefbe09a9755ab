package com.lorvatia.net.linlibang.app.model;

/**
 * 业主所在小区
 * 
 */
public class RenterEstate extends Base {

	/**
	 * Both fields default to an empty string, so getters return "" rather than null until a setter
	 * stores null.
	 */
	public String management_id = "";// 业主所在小区标识
	public String estate_name = "";// 业主所在小区名称

	/**
	 * @return the estate_name
	 */
	public String getEstate_name() {
		return estate_name;
	}

	/**
	 * @return the management_id
	 */
	public String getManagement_id() {
		return management_id;
	}

	/**
	 * @param estate_name
	 *            the estate_name to set
	 */
	public void setEstate_name(String estate_name) {
		this.estate_name = estate_name;
	}

	/**
	 * @param management_id
	 *            the management_id to set
	 */
	public void setManagement_id(String management_id) {
		// Accepts null, which replaces the empty default.
		this.management_id = management_id;
	}

}
