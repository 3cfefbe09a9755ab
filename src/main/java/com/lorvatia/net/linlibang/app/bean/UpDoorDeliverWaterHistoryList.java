/*
 * Models the delivered-water history. Here data is itself the JSON array of DeliverWater records,
 * and count sits beside it at the top level. The no-arg constructor seeds both with empty values,
 * and Gson replaces whichever keys are present. getSize and getItem index straight into data.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 上门送水的历史
 */
public class UpDoorDeliverWaterHistoryList extends ResultList {

	private ArrayList<DeliverWater> data;
	
	private String count;
	
	

	public UpDoorDeliverWaterHistoryList() {
		data = new  ArrayList<DeliverWater>();
		count = "";
	}
	
	public ArrayList<DeliverWater> getData() {
		return data;
	}

	public void setData(ArrayList<DeliverWater> data) {
		this.data = data;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Each record's product and gift names, their counts and the add time are Strings bound by
	 * field name. With only a one-argument constructor, Gson creates records without calling it.
	 */
	public static class DeliverWater extends Result {
		
		private String  product_name;
		
		private String gift_name;
				
		private String add_time;
		
		private String product_num;
		
		private String gift_num;

		public DeliverWater(UpDoorDeliverWaterHistoryList list) {
			super();
		}
		
	}
	
	/**
	 * Malformed JSON is printed and rethrown via AppException.json.
	 */
	public static UpDoorDeliverWaterHistoryList parse(String text) throws AppException {
		UpDoorDeliverWaterHistoryList bean = new UpDoorDeliverWaterHistoryList();
		try {
			bean = gson.fromJson(text, UpDoorDeliverWaterHistoryList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;
	}

	
	/**
	 * Element count of data; a data array of 5 records gives 5.
	 */
	public int getSize() {
		return getData().size();
	}

	/**
	 * Valid positions are 0..getSize()-1; any other index makes ArrayList throw.
	 */
	public Result getItem(int position) {
		return getData().get(position);
	}
}
