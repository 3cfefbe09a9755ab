/*
 * Parses a JSON response carrying only code and msg, using its own Gson instance. isOK is true
 * only when code is exactly the string "0001".
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

public class EstateHistoryResult extends Base {
	public static Gson gson = new Gson();
	/**
	 * Defaults to "", so isOK is false when the JSON has no code key.
	 */
	public String code = "";
	public String msg = "";
	public boolean isOK()
	{
		return (code.equals("0001"));
	}

	public static EstateHistoryResult parse(String json)throws AppException{
		EstateHistoryResult er = new EstateHistoryResult();
		try{
			er = gson.fromJson(json, EstateHistoryResult.class);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return er;
	}
}
