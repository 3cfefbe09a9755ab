package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * app 团购详情 接口实体类
 */
public class PurchaseGoodInfo extends ResultList {
	
    public PurchaseGoodInfo$Data data = new PurchaseGoodInfo$Data(this);

	public PurchaseGoodInfo$Data getData() {
		return data;
	}

	public void setData(PurchaseGoodInfo$Data data) {
		this.data = data;
	}
	
	public static PurchaseGoodInfo parse(String json) throws AppException {
		PurchaseGoodInfo goodInfo = new PurchaseGoodInfo();
		try {
			goodInfo = gson.fromJson(json, PurchaseGoodInfo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return goodInfo;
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
