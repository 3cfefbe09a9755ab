package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * app 团购列表 接口实体类
 */
public class PurchaseGoodsList extends ResultList {
	
    private ArrayList<PurchaseGoodsList$GoodsItem> data = new ArrayList<PurchaseGoodsList$GoodsItem>();
    
	public ArrayList<PurchaseGoodsList$GoodsItem> getData() {
		return data;
	}

	public void setData(ArrayList<PurchaseGoodsList$GoodsItem> data) {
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
}
