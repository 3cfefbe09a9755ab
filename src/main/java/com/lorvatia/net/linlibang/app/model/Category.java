/*
 * Named group of CategoryInfo entries with plain accessors.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;
import java.util.List;

public class Category {
	/**
	 * Starts empty, but setCategory_list may store null, after which getCategory_list returns
	 * null.
	 */
	public List<CategoryInfo> category_list = new ArrayList<CategoryInfo>();
	public String category_name;

	public List<CategoryInfo> getCategory_list() {
		return category_list;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_list(List<CategoryInfo> category_list) {
		this.category_list = category_list;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

}
