/*
 * Parses a JSON response into a list of Bulletin items and exposes them by position through
 * getSize and getItem.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class BulletinList extends ResultList {
	/**
	 * Created empty by the field initialiser, which Gson runs through the implicit constructor, so
	 * input without a "data" key gives getSize 0.
	 */
	private ArrayList<Bulletin> data = new ArrayList<Bulletin>();

	public ArrayList<Bulletin> getData() {
		return data;
	}

	public void setData(ArrayList<Bulletin> data) {
		this.data = data;
	}
	
	public static BulletinList parse(String json)throws AppException{
		BulletinList bl = new BulletinList();
		try{
			bl = gson.fromJson(json, BulletinList.class);
		}catch (JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bl;
	}

	@Override
	public int getSize() {
		return getData().size();
	}

	@Override
	public Result getItem(int i) {
		return getData().get(i);
	}
	
	

}
