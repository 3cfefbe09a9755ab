/*
 * Parses a response into ReconstructFangchan entries, each a housecus_id and housecus_name pair,
 * reached through getData. parse maps the JSON with the inherited gson and rethrows syntax errors
 * as AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * app 我的房产 接口实体类
 */
public class RconstructFangchanList extends ResultList {
	
    /**
     * Starts empty and stays that way when the JSON has no data key, because Gson uses the class's
     * implicit no-arg constructor.
     */
    private ArrayList<RconstructFangchanList.ReconstructFangchan> data = new ArrayList<RconstructFangchanList.ReconstructFangchan>();

	public ArrayList<RconstructFangchanList.ReconstructFangchan> getData() {
		return data;
	}

	public void setData(ArrayList<RconstructFangchanList.ReconstructFangchan> data) {
		this.data = data;
	}
	
	@Override
	public int getSize() {
		return 0;
	}

	@Override
	public Result getItem(int i) {
		return null;
	}
	
	public static RconstructFangchanList parse(String json) throws AppException {
		RconstructFangchanList list = new RconstructFangchanList();
		try {
			list = gson.fromJson(json, RconstructFangchanList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}

	/**
	 * 房产
	 */
	public static class ReconstructFangchan {
		final RconstructFangchanList outer;

		/**
		 * Only code that calls this directly gets the empty-string defaults and an outer
		 * reference. Gson has no no-arg constructor to use, so it builds entries without them, and
		 * absent keys read as null.
		 */
		public ReconstructFangchan(RconstructFangchanList rconstructFangchanList) {
			super();
			this.outer = rconstructFangchanList;

			this.housecus_id="";
			this.housecus_name="";
		}

		private String housecus_id;
		private String housecus_name;

		public String getHousecus_id() {
			return housecus_id;
		}

		public void setHousecus_id(String housecus_id) {
			this.housecus_id = housecus_id;
		}

		public String getHousecus_name() {
			return housecus_name;
		}

		public void setHousecus_name(String housecus_name) {
			this.housecus_name = housecus_name;
		}

	}
}
