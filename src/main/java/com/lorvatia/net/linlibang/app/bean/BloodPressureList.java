package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 血压历史: one page of a user's blood pressure readings (Health/getPressure).
 */
public class BloodPressureList extends ResultList {
	private WeightList.Data<BloodPressureHistory> data = new WeightList.Data<BloodPressureHistory>();

	public WeightList.Data<BloodPressureHistory> getData() {
		return data;
	}

	public static BloodPressureList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, BloodPressureList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	@Override
	public int getSize() {
		return data.getList().size();
	}

	@Override
	public Result getItem(int pos) {
		return data.getList().get(pos);
	}

	/** High (SBP) and low (DBP) pressure of one reading, with its date and assessment. */
	public static class BloodPressureHistory extends WeightList.WeightHistory {
		private String SBP = "";
		private String DBP = "";

		public String getSBP() {
			return SBP;
		}

		public String getDBP() {
			return DBP;
		}
	}
}
