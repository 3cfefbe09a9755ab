package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A page of rows (T) whose "data" is the array itself; a missing or null array reads as empty.
 */
public abstract class RowList<T extends Result> extends ResultList {
	private ArrayList<T> data = new ArrayList<T>();

	public ArrayList<T> getData() {
		return data;
	}

	public void setData(ArrayList<T> data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Result getItem(int position) {
		return data.get(position);
	}

	/** Reads an answer as the given type; a malformed answer becomes AppException.json. */
	static <L> L fromJson(String json, Class<L> type) throws AppException {
		try {
			return gson.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	protected static <L extends RowList<?>> L parse(String json, Class<L> type) throws AppException {
		L list = fromJson(json, type);
		RowList<?> rows = list;
		if (rows.data == null) {
			rows.data = new ArrayList<>();
		}
		return list;
	}
}
