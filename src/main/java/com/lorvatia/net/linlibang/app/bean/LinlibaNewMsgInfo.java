/*
 * Parses a JSON reply whose data object reports whether new comments exist, along with two unread
 * counts, all kept as strings as they arrive. Data's constructor sets nothing, so any of the three
 * fields that the JSON omits stays null.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

public class LinlibaNewMsgInfo extends Result {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
	public static LinlibaNewMsgInfo parse(String json) throws AppException {
		LinlibaNewMsgInfo feedList = new LinlibaNewMsgInfo();
		try {
			feedList = gson.fromJson(json, LinlibaNewMsgInfo.class);
		} catch (JsonSyntaxException e) {
			// Only JsonSyntaxException is handled here: its trace is printed before it is rethrown
			// via AppException.json.
			e.printStackTrace();
			throw AppException.json(e);
		}
		return feedList;
	}
	public class Data {
		private String has_new_comment;
		private String unread_comment_favour_count;
		private String unread_PM_count;

		public Data() {
			super();
		}

		public String getHas_new_comment() {
			return has_new_comment;
		}

		public void setHas_new_comment(String has_new_comment) {
			this.has_new_comment = has_new_comment;
		}

		public String getUnread_comment_favour_count() {
			return unread_comment_favour_count;
		}

		public void setUnread_comment_favour_count(String unread_comment_favour_count) {
			this.unread_comment_favour_count = unread_comment_favour_count;
		}

		public String getUnread_PM_count() {
			return unread_PM_count;
		}

		public void setUnread_PM_count(String unread_PM_count) {
			this.unread_PM_count = unread_PM_count;
		}
		
	}
	
}
