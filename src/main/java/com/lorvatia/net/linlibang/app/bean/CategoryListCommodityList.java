package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * Commodity list reply for a category. getSize and getItem both go straight to the data list.
 */
public class CategoryListCommodityList extends ResultList{
	/**
	 * Starts empty, but a parsed reply without data leaves this null, and then getSize throws.
	 */
	private ArrayList<CategoryListCommodityList$CategoryListCommodity> data = new ArrayList<CategoryListCommodityList$CategoryListCommodity>();

	public ArrayList<CategoryListCommodityList$CategoryListCommodity> getData() {
		return data;
	}

	public void setData(ArrayList<CategoryListCommodityList$CategoryListCommodity> data) {
		this.data = data;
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
	
	/**
	 * A JsonSyntaxException is printed and rethrown wrapped in an AppException. Other runtime
	 * errors are passed through unchanged.
	 */
	public static CategoryListCommodityList parse(String json)throws AppException{
		CategoryListCommodityList commodityList = new CategoryListCommodityList();
		try{
			commodityList = gson.fromJson(json, CategoryListCommodityList.class);
			
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return commodityList;
	}

}
