package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * 报修服务历史记录列表
 * 
 */
public class PropertyServiceHistoryList extends Base {

	/**
	 * Stays null until assigned, so callers must check it before iterating.
	 */
	public ArrayList<PropertyServiceHistory> list;
	/**
	 * The count is text and is not checked against list.size(); the two can differ.
	 */
	public String count;

	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}

	/**
	 * @return the list
	 */
	public ArrayList<PropertyServiceHistory> getList() {
		return list;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(ArrayList<PropertyServiceHistory> list) {
		this.list = list;
	}

}
