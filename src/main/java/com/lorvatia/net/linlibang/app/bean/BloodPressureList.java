package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * 血压历史: one page of a user's blood pressure readings (Health/getPressure).
 */
public class BloodPressureList extends PageList<BloodPressureList.BloodPressureHistory> {
	public static BloodPressureList parse(String json) throws AppException {
		return RowList.fromJson(json, BloodPressureList.class);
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
