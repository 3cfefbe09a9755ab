package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * The older forum's topics (TieTopic/ShowList).
 */
public class LinlibaTopicList extends RowList<LinlibaTopicList.Topic> {
	public static LinlibaTopicList parse(String json) throws AppException {
		return parse(json, LinlibaTopicList.class);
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
