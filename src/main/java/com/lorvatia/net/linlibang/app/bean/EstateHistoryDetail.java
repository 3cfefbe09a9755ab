package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 投诉报修记录明细：one report with its pictures and handling steps.
 */
public class EstateHistoryDetail extends Result {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public static EstateHistoryDetail parse(String json) throws AppException {
		try {
			return gson.fromJson(json, EstateHistoryDetail.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	/** type 1 投诉, 2 报修; status 0 已完成, 1 待确认, 2 处理中; addtime in seconds. */
	public static class Data {
		private String type = "", billno, estate_name, estate_number, house_number, addtime, status = "", content;
		private ArrayList<String> img = new ArrayList<String>();
		private ArrayList<EstateServiceResult.ProgressInformation> progress = new ArrayList<EstateServiceResult.ProgressInformation>();

		public String getType() {
			return type;
		}

		public String getBillno() {
			return billno;
		}

		public String getEstate_name() {
			return estate_name;
		}

		public String getEstate_number() {
			return estate_number;
		}

		public String getHouse_number() {
			return house_number;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getStatus() {
			return status;
		}

		public String getContent() {
			return content;
		}

		public ArrayList<String> getImg() {
			return img;
		}

		public ArrayList<EstateServiceResult.ProgressInformation> getProgress() {
			return progress;
		}
	}
}
