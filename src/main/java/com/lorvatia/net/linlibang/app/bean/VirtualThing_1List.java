/*
 * Parses a JSON response with a data object holding a count string and a list of VirtulaThing_1
 * items, and serves that list by index to ResultList callers.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class VirtualThing_1List extends ResultList{
	private Data data = new Data();
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data{
		/**
		 * count is a separate string read from the JSON, and getSize counts list entries without
		 * ever reading it.
		 */
		private String count="";
		private ArrayList<VirtulaThing_1> list = new ArrayList<VirtulaThing_1>();
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public ArrayList<VirtulaThing_1> getList() {
			return list;
		}
		public void setList(ArrayList<VirtulaThing_1> list) {
			this.list = list;
		}
	}
	
	/**
	 * Declares no fields of its own, so any values Gson sets come from fields declared in Result.
	 */
	public class VirtulaThing_1 extends Result{
		
	}
	
	public static VirtualThing_1List parse(String json) throws AppException {
		VirtualThing_1List entity = new VirtualThing_1List();
		try {
			entity = gson.fromJson(json, VirtualThing_1List.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return entity;
	}
	@Override
	public int getSize() {
		return getData().getList().size();
	}
	@Override
	public Result getItem(int i) {
		return getData().getList().get(i);
	}
}
