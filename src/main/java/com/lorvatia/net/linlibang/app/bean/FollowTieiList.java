package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/** The replies a user has made under others' posts ("data" is the array). */
public class FollowTieiList extends RowList<FollowTieiList.FollowTie> {
	public static FollowTieiList parse(String json) throws AppException {
		return parse(json, FollowTieiList.class);
	}

	/** One reply: its words and time, and the post it answers (words and author). */
	public class FollowTie extends Result {
		private String content, create_time, topic_content, topic_user_name;

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getTopic_content() {
			return topic_content;
		}

		public String getTopic_user_name() {
			return topic_user_name;
		}
	}
}
