package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/** The replies a user has made under others' posts ("data" is the array). */
public class FollowTieiList extends ResultList {
	private ArrayList<FollowTie> data = new ArrayList<FollowTie>();

	public ArrayList<FollowTie> getData() {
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

	public static FollowTieiList parse(String json) throws AppException {
		try {
			FollowTieiList list = gson.fromJson(json, FollowTieiList.class);
			if (list.data == null)
				list.data = new ArrayList<FollowTie>();
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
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
