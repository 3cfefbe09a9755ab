/*
 * Holds a list of GoodsItem entries, each with price, category and location strings plus pic and
 * picBig image lists. getSize and getItem expose the list by index. parse maps the JSON with the
 * inherited gson and rethrows syntax errors as AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * app 团购列表 接口实体类
 */
public class PurchaseGoodsList extends ResultList {
	
    private ArrayList<PurchaseGoodsList.GoodsItem> data = new ArrayList<PurchaseGoodsList.GoodsItem>();
    
	public ArrayList<PurchaseGoodsList.GoodsItem> getData() {
		return data;
	}

	public void setData(ArrayList<PurchaseGoodsList.GoodsItem> data) {
		this.data = data;
	}
	
	public static PurchaseGoodsList parse(String json) throws AppException {
		PurchaseGoodsList goodsList = new PurchaseGoodsList();
		try {
			goodsList = gson.fromJson(json, PurchaseGoodsList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return goodsList;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int i) {
		return data.get(i);
	}

	/**
	 * 团购物品条目
	 */
	public static class GoodsItem extends Result {
		public String id;
		/**
		 * GoodsItem has an implicit no-arg constructor that Gson uses. These lists therefore stay
		 * empty, not null, when the JSON lacks pic or picBig.
		 */
		public ArrayList<String> pic = new ArrayList<String>();
		public ArrayList<String> picBig = new ArrayList<String>();
		public String pic_thumb;
		public String price;
		public String original_price;
		public String cate_name;
		public String receiving_type;
		public String last_refresh_time;
		public String description;
		public String estate_name;
		public String user_name;
		public String touxiang;
		public String distance;
	}
}
