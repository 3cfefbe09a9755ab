/*
 * Parses a JSON response whose "data" array is read into a list of ConfirmOrderList entries,
 * reached through getData. parse prints a JsonSyntaxException and rethrows it wrapped in
 * AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class ConfirmOrderListReconstruct extends ResultList{

	/**
	 * Initialised empty, so input without a "data" key still gives a non-null list from getData.
	 */
	private ArrayList<ConfirmOrderList> data = new ArrayList<ConfirmOrderList>();
	
	public ArrayList<ConfirmOrderList> getData() {
		return data;
	}

	public void setData(ArrayList<ConfirmOrderList> data) {
		this.data = data;
	}

	public static ConfirmOrderListReconstruct parse(String json)throws AppException{
		ConfirmOrderListReconstruct orders = new ConfirmOrderListReconstruct();
		try{
			orders = gson.fromJson(json, ConfirmOrderListReconstruct.class);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return orders;
	}

	@Override
	public int getSize() {
		return 0;
	}

	@Override
	public Result getItem(int i) {
		return null;
	}
	

}
