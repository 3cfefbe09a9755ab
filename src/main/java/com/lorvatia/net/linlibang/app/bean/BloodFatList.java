package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * 血脂历史: one page of a user's blood fat readings (Health/getFat).
 */
public class BloodFatList extends PageList<BloodFatList.BloodFatHistory> {
	public static BloodFatList parse(String json) throws AppException {
		return RowList.fromJson(json, BloodFatList.class);
	}

	/** Total cholesterol (TC), LDL-C, HDL-C and triglycerides (TG) of one reading. */
	public static class BloodFatHistory extends WeightList.WeightHistory {
		private String TC = "";
		private String LDLC = "";
		private String HDLC = "";
		private String TG = "";

		public String getTC() {
			return TC;
		}

		public String getLDLC() {
			return LDLC;
		}

		public String getHDLC() {
			return HDLC;
		}

		public String getTG() {
			return TG;
		}
	}
}
