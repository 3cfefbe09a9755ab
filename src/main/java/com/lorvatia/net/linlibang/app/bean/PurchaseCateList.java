/*
 * Holds a list of PurchaseCate id and name pairs, which getSize and getItem expose by index. parse
 * maps the JSON with the inherited gson and rethrows syntax errors as AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * app 商品分类 接口实体类
 */
public class PurchaseCateList extends ResultList {
	
    private ArrayList<PurchaseCateList.PurchaseCate> data = new ArrayList<PurchaseCateList.PurchaseCate>();
    
	public ArrayList<PurchaseCateList.PurchaseCate> getData() {
		return data;
	}

	public void setData(ArrayList<PurchaseCateList.PurchaseCate> data) {
		this.data = data;
	}
	
	public static PurchaseCateList parse(String json) throws AppException {
		PurchaseCateList cateList = new PurchaseCateList();
		try {
			cateList = gson.fromJson(json, PurchaseCateList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return cateList;
	}
	
	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int i) {
		// Throws IndexOutOfBoundsException when i is outside 0..getSize()-1.
		return data.get(i);
	}

	public static class PurchaseCate extends Result {
		final PurchaseCateList outer;

		/**
		 * With no no-arg constructor, Gson builds categories without calling this, so outer is
		 * null on parsed entries.
		 */
		public PurchaseCate(PurchaseCateList purchaseList) {
			super();
			this.outer = purchaseList;
		}

		public String id;
		public String name;
	}
}
