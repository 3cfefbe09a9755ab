package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;

/**
 * Body of a water delivery request (Deliver/deliveryCommit "param"): the user and, per paid order,
 * the buckets and gifts to deliver.
 */
public class WaterOrderPosts {
	private String user_id;
	private ArrayList<WaterOrderPost> list = new ArrayList<WaterOrderPost>();

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public ArrayList<WaterOrderPost> getList() {
		return list;
	}
}
