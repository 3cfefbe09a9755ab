/*
 * Parses a JSON reply whose data object carries a count string and a list of room detail entries,
 * and serves that list to list code by position. getSize and getItem both read getData().getList()
 * on each call, so a Data or list swapped in through the setters is what they report.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 获取业委会房间以列表形式显示的
 * 
 */
public class EstateServiceRoomDetailList extends ResultList {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Only JsonSyntaxException is caught: its trace is printed and it is rethrown via
	 * AppException.json, while other exceptions pass up unchanged.
	 */
	public static EstateServiceRoomDetailList parse(String json) throws AppException {
		EstateServiceRoomDetailList feedList = new EstateServiceRoomDetailList();
		try {
			feedList = gson.fromJson(json, EstateServiceRoomDetailList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return feedList;
	}

	@Override
	public int getSize() {
		return getData().getList().size();
	}

	@Override
	public Result getItem(int pos) {
		return getData().getList().get(pos);
	}
	public class Data {
		private String count;
		private ArrayList<EstateServiceRoomDetail> list;

		public Data() {
			super();
			this.count = "";
			this.list = new ArrayList<EstateServiceRoomDetail>();
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public ArrayList<EstateServiceRoomDetail> getList() {
			return list;
		}

		public void setList(ArrayList<EstateServiceRoomDetail> list) {
			this.list = list;
		}

	}

	/**
	 * Declares no fields of its own, so Gson fills each list entry only with fields inherited from
	 * Result.
	 */
	public class EstateServiceRoomDetail extends Result {
		
	}
}
