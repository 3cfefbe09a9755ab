package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 血脂历史: one page of a user's blood fat readings (Health/getFat).
 */
public class BloodFatList extends ResultList {
	private WeightList.Data<BloodFatHistory> data = new WeightList.Data<BloodFatHistory>();

	public WeightList.Data<BloodFatHistory> getData() {
		return data;
	}

	public static BloodFatList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, BloodFatList.class);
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
