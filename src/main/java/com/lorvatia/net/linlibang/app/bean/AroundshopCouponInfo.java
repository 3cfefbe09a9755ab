package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

public class AroundshopCouponInfo extends Result{
	private AroundshopCouponInfo$Data data;
	public AroundshopCouponInfo(){
		data = new AroundshopCouponInfo$Data(this);
	}
	/**
	 * Parses a server reply into a coupon; malformed JSON is rethrown as an AppException rather
	 * than returned.
	 */
	public static AroundshopCouponInfo parse(String json) throws AppException{
		AroundshopCouponInfo coupon = new AroundshopCouponInfo();
		try{
			// Gson builds its own instance, so the one created above is only kept when nothing
			// replaces it.
			coupon = gson.fromJson(json, AroundshopCouponInfo.class);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return coupon;
	}

}
