package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A health file's pages as saved (Health/getRecord): one item a file type, its text as written.
 * toString gives the whole record as JSON, so a copy of it tells whether anything was changed.
 */
public class HealthRecord extends Result {
	private ArrayList<Item> data = new ArrayList<Item>();

	public ArrayList<Item> getData() {
		return data;
	}

	/** The item of a file type, made (empty) when the file has none yet. */
	public Item item(String type) {
		for (Item item : data) {
			if (type.equals(item.type)) {
				return item;
			}
		}
		Item item = new Item();
		item.type = type;
		data.add(item);
		return item;
	}

	public static HealthRecord parse(String json) throws AppException {
		try {
			return gson.fromJson(json, HealthRecord.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	@Override
	public String toString() {
		return gson.toJson(this);
	}

	public static class Item extends Result {
		public String type = "";
		public String content = "";
	}
}
