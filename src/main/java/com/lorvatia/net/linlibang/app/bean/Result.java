package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

public class Result extends Base {
	/**
	 * Shared by every subclass parse method.
	 */
	public static Gson gson = new Gson();

	public String code = "";
	public String msg="";

	/**
	 * Only code "0001" counts as success here; ResultList also accepts "0002".
	 */
	public boolean isOK() {
		return code.equals("0001");
	}

	/** The row type that BaseMultiTypeListAdapter shows this item with; the first type unless a subclass says otherwise. */
	public int getItemViewType() {
		return 0;
	}

	public static Result parse(String jsonStr) throws AppException {
		Result result = new Result();
		try {
			result = (Result) gson.fromJson(jsonStr, Result.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return result;
	}
}
