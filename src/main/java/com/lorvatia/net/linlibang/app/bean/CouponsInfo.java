package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * Coupon detail reply. The field initializer gives direct construction a non-null data.
 */
public class CouponsInfo extends Result{
	private CouponsInfo$Data data = new CouponsInfo$Data(this);
	
	

	public CouponsInfo$Data getData() {
		return data;
	}



	public void setData(CouponsInfo$Data data) {
		this.data = data;
	}



	/**
	 * Malformed JSON is rethrown as an AppException. A parsed reply missing data leaves getData()
	 * null.
	 */
	public static CouponsInfo parse(String json) throws AppException{
		CouponsInfo Info = new CouponsInfo();
		try{
			// Gson runs the no-arg constructor first, so data stays the default object unless the
			// JSON sets it.
			Info = gson.fromJson(json, CouponsInfo.class);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return Info;
	}

}
