package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/** Posts found by their words (Tie/Search); "data" is the array of posts, each shaped as in the plaza. */
public class LinlibaTieziSearchList extends ResultList {
	private ArrayList<LinliquanTieZiList.Data.TieziList> data = new ArrayList<LinliquanTieZiList.Data.TieziList>();

	public ArrayList<LinliquanTieZiList.Data.TieziList> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int pos) {
		return data.get(pos);
	}

	public static LinlibaTieziSearchList parse(String json) throws AppException {
		try {
			LinlibaTieziSearchList list = gson.fromJson(json, LinlibaTieziSearchList.class);
			if (list.data == null)
				list.data = new ArrayList<LinliquanTieZiList.Data.TieziList>();
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}
}
