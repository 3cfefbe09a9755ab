package com.lorvatia.net.linlibang.app.model;

/**
 * 业主所有者地址
 * 
 */
public class RenterHouse extends Base {

	/**
	 * Both fields default to an empty string, so getters return "" until a setter stores null.
	 */
	public String house_id = "";// 业主地址标识
	public String house_name = "";// 业主地址名称
	/**
	 * @return the house_id
	 */
	public String getHouse_id() {
		return house_id;
	}
	/**
	 * @return the house_name
	 */
	public String getHouse_name() {
		return house_name;
	}
	/**
	 * @param house_id the house_id to set
	 */
	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}
	/**
	 * @param house_name the house_name to set
	 */
	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

}
