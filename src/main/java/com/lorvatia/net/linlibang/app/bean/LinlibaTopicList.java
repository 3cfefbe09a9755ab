package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * The older forum's topics (TieTopic/ShowList).
 */
public class LinlibaTopicList extends ResultList {
	private ArrayList<Topic> data = new ArrayList<Topic>();

	public ArrayList<Topic> getData() {
		return data;
	}

	public void setData(ArrayList<Topic> data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int i) {
		return data.get(i);
	}

	public static LinlibaTopicList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, LinlibaTopicList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	/** A topic: its id, its name between # signs, its cover picture. */
	public static class Topic extends Result {
		private String topic_id;
		private String name;
		private String cover;

		public String getTopic_id() {
			return topic_id;
		}

		public String getName() {
			return name;
		}

		public String getCover() {
			return cover;
		}
	}
}
