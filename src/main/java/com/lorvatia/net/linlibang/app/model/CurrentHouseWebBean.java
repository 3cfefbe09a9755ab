/*
 * House name, phone and a list of text/value house entries, all reached through plain getters and
 * setters.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class CurrentHouseWebBean extends Base{

	/**
	 * houseList : [{"text":"测试住","value":"98766"}]
	 * houseName : 测试测试
	 */

	public String houseName;
	/**
	 * Has no default, so it stays null unless set.
	 */
	public String housePhone;
	/**
	 * text : 测试住
	 * value : 98766
	 */

	public List<HouseList> houseList;

	/**
	 * Returns the stored list itself, so changes made by callers show up in this bean.
	 */
	public List<HouseList> getHouseList() {
		return houseList;
	}

	public String getHouseName() {
		return houseName;
	}

	public String getHousePhone() {
		return housePhone;
	}

	public void setHouseList(List<HouseList> houseList) {
		this.houseList = houseList;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public void setHousePhone(String housePhone) {
		this.housePhone = housePhone;
	}

	/**
	 * Static nested class, so entries can be created without an enclosing CurrentHouseWebBean.
	 */
	public static class HouseList {
		public String getText() {
			return text;
		}

		public String getValue() {
			return value;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String text;
		public String value;

	}
}
