/*
 * Parses a JSON reply whose data field is an array of Module items and serves them by position.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class ModuleList extends ResultList {

	private ArrayList<Module> data = new ArrayList<Module>();

	public ArrayList<Module> getData() {
		return this.data;
	}

	public void setData(ArrayList<Module> data) {
		this.data = data;
	}

	/**
	 * A JsonSyntaxException is printed and rethrown via AppException.json, while other exceptions
	 * pass through.
	 */
	public static ModuleList parse(String json) throws AppException {
		ModuleList moduleList = new ModuleList();
		try {
			moduleList = gson.fromJson(json, ModuleList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return moduleList;
	}

	@Override
	public int getSize() {
		return this.getData().size();
	}

	/**
	 * pos must lie in 0 to getSize()-1.
	 */
	@Override
	public Result getItem(int pos) {
		return this.getData().get(pos);
	}

}
