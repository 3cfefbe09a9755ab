package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 房产绑定
 */
public class EstateBangdingList extends ResultList {
	/**
	 * Parsed binding list. A reply without data leaves this null, and then getSize throws.
	 */
	private ArrayList<EstateBangdingList$EstateBangding> data = new ArrayList<EstateBangdingList$EstateBangding>();

	public ArrayList<EstateBangdingList$EstateBangding> getData() {
		return data;
	}

	public void setData(ArrayList<EstateBangdingList$EstateBangding> data) {
		this.data = data;
	}
	
	/**
	 * Malformed JSON is turned into an AppException.
	 */
	public static EstateBangdingList parse(String json)throws AppException{
		EstateBangdingList bl = new EstateBangdingList();
		try{
			bl = gson.fromJson(json, EstateBangdingList.class);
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
		// Valid indexes run from 0 to getSize()-1.
		return getData().get(i);
	}
	
}
