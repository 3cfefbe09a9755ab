/*
 * Selectable entry with hobby, hobby_name and an is_check flag, all strings that default to "" and
 * are reached through plain getters and setters.
 */
package com.lorvatia.net.linlibang.app.model;

public class CategoryInfo {
	public String hobby = "";
	public String hobby_name = "";
	public String is_check = "";

	public String getHobby() {
		return hobby;
	}

	public String getHobby_name() {
		return hobby_name;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setHobby_name(String hobby_name) {
		this.hobby_name = hobby_name;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

}
