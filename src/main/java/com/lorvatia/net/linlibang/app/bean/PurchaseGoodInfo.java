/*
 * Holds a single record: parse maps the JSON with the inherited gson into one Data object with the
 * item's string fields and its pic list. Because there is one record, getSize returns 0 and
 * getItem returns null, and the item is reached only through data.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import java.util.ArrayList;

/**
 * app 团购详情 接口实体类
 */
public class PurchaseGoodInfo extends ResultList {
	
    /**
     * Built with this so a new instance has a Data whose strings are empty rather than null. A
     * parsed response replaces it when the JSON has a data key.
     */
    public PurchaseGoodInfo.Data data = new PurchaseGoodInfo.Data(this);

	public PurchaseGoodInfo.Data getData() {
		return data;
	}

	public void setData(PurchaseGoodInfo.Data data) {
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

	public static class Data extends Result {
		final PurchaseGoodInfo outer;

		/**
		 * Data has no no-arg constructor, so Gson does not call this one. On parsed responses,
		 * neither these defaults nor the pic initializer run, and keys missing from the JSON stay
		 * null.
		 */
		public Data(PurchaseGoodInfo purchaseInfo) {
			super();
			this.outer = purchaseInfo;
			goods_id = "";
			price = "";
			original_price = "";
			pv = "";
			cate_id = "";
			cate_name = "";
			old_level_id = "";
			old_level = "";
			receiving_type = "";
			touxiang = "";
			user_name = "";
			last_refresh_time = "";
			description = "";
			estate_name = "";
			mobile = "";
			full_name = "";
			latitude = "";
			longitude = "";
			distance = "";
			is_favorite = "";
		}
		public String goods_id;
		public String price;
		public String original_price;
		public String pv;
		public String cate_id;
		public String cate_name;
		public String old_level_id;
		public String old_level;
		public String receiving_type;
		public String touxiang;
		public String user_name;
		public String last_refresh_time;
		public String description;
		public String estate_name;
		public String mobile;
		public String full_name;
		public String latitude;
		public String longitude;
		public String distance;
		public String is_favorite;
		public ArrayList<String> pic = new ArrayList<String>();
	}
}
