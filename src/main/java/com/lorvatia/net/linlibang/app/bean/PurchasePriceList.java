/*
 * Holds a list of PurchasePrice entries, each with an id, a name and price_begin and price_end
 * strings, exposed by getSize and getItem. parse maps the JSON with the inherited gson and
 * rethrows syntax errors as AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * app 价格区间 接口实体类
 */
public class PurchasePriceList extends ResultList {
	
    private ArrayList<PurchasePriceList.PurchasePrice> data = new ArrayList<PurchasePriceList.PurchasePrice>();
    
	public ArrayList<PurchasePriceList.PurchasePrice> getData() {
		return data;
	}

	public void setData(ArrayList<PurchasePriceList.PurchasePrice> data) {
		this.data = data;
	}
	
	public static PurchasePriceList parse(String json) throws AppException {
		PurchasePriceList priceList = new PurchasePriceList();
		try {
			priceList = gson.fromJson(json, PurchasePriceList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return priceList;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int i) {
		return data.get(i);
	}

	public static class PurchasePrice extends Result {
		final PurchasePriceList outer;

		/**
		 * Gson cannot call this one-argument constructor. Parsed entries therefore have a null
		 * outer, and their fields are set only from the JSON.
		 */
		public PurchasePrice(PurchasePriceList priceList) {
			super();
			this.outer = priceList;
		}

		public String id;
		public String name;
		public String price_begin;
		public String price_end;
	}
}
