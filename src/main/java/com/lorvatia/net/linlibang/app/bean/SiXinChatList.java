/*
 * Parses a chat message response. The shared Gson instance fills code and msg, plus a data object
 * holding a count string and a list of SiXinChat messages. getSize and getItem expose that list.
 * Each message carries a user id, user name, touxiang, message id, add time, content and an
 * is_benren value, all kept as text.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class SiXinChatList extends ResultList {
	/**
	 * Gson runs the implicit no-arg constructor, so this Data, with its empty count and list,
	 * survives when the response has no data key.
	 */
	private Data data = new Data(this);

	public Data getData() {
		return this.data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static SiXinChatList parse(String jsonStr) throws AppException {
		SiXinChatList list = new SiXinChatList();
		try {
			list = (SiXinChatList) gson.fromJson(jsonStr, SiXinChatList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}

		return list;
	}

	@Override
	public int getSize() {
		return getData().getList().size();
	}

	@Override
	public Result getItem(int position) {
		return (Result) getData().getList().get(position);
	}

	public static class Data {
		final SiXinChatList owner;

		/**
		 * These initializers run only as part of the constructor; Gson builds Data from JSON
		 * without calling it, so count and list stay null there when their keys are missing.
		 */
		private String count = "";

		private ArrayList<SiXinChat> list = new ArrayList<SiXinChat>();

		public Data(SiXinChatList owner) {
			this.owner = owner;
		}

		public String getCount() {
			return this.count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public ArrayList<SiXinChat> getList() {
			return this.list;
		}

		public void setList(ArrayList<SiXinChat> list) {
			this.list = list;
		}
	}

	public static class SiXinChat extends Result {

		/**
		 * SiXinChat declares no constructor, so Gson uses the default one and every field absent
		 * from the JSON stays null.
		 */
		private String is_benren;

		private String user_id;

		private String user_name;

		private String touxiang;

		private String sixin_id;

		private String sixin_addtime;

		private String sixin_content;

		public String getIs_benren() {
			return this.is_benren;
		}

		public void setIs_benren(String is_benren) {
			this.is_benren = is_benren;
		}

		public String getUser_id() {
			return this.user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUser_name() {
			return this.user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getTouxiang() {
			return this.touxiang;
		}

		public void setTouxiang(String touxiang) {
			this.touxiang = touxiang;
		}

		public String getSixin_id() {
			return this.sixin_id;
		}

		public void setSixin_id(String sixin_id) {
			this.sixin_id = sixin_id;
		}

		public String getSixin_addtime() {
			return this.sixin_addtime;
		}

		public void setSixin_addtime(String sixin_addtime) {
			this.sixin_addtime = sixin_addtime;
		}

		public String getSixin_content() {
			return this.sixin_content;
		}

		public void setSixin_content(String sixin_content) {
			this.sixin_content = sixin_content;
		}
	}
}
