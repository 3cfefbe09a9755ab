/*
 * Parses a JSON response into a list of Estate entries, indexed through getSize and getItem.
 * Malformed input is printed and rethrown as AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 结构体：用户物业列表
 */
public class EstateList extends ResultList {

	/**
	 * Initialised empty, so a response lacking "data" gives getSize 0, and getItem throws for any
	 * index.
	 */
	private ArrayList<Estate> data = new ArrayList<Estate>();
	
	public static EstateList parse(String json)throws AppException{
		EstateList fl = new EstateList();
		try{
			fl = gson.fromJson(json, EstateList.class);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return fl;
	}

	public ArrayList<Estate> getData() {
		return data;
	}

	public void setData(ArrayList<Estate> data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int i) {
		return data.get(i);
	}
	
}
