/*
 * Models a response whose data object becomes a Data holding a count string and a list of
 * MyTieBaFollowed user entries. getSize and getItem read that nested list through getList. parse
 * maps the JSON with the inherited gson and rethrows syntax errors as AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import java.util.ArrayList;

/**
 * app 我的贴吧关注我的人 接口实体类
 */
public class MyTieBaFollowedList extends ResultList {
	
    /**
     * Passing this ties the default Data to the list object. A parsed response replaces it
     * whenever the JSON has a data key.
     */
    private MyTieBaFollowedList.Data data = new MyTieBaFollowedList.Data(this);

	public MyTieBaFollowedList.Data getData() {
		return data;
	}

	public void setData(MyTieBaFollowedList.Data data) {
		this.data = data;
	}
	
	@Override
	public int getSize() {
		// Goes through getList, so a missing list gives 0 instead of a NullPointerException.
		return getData().getList().size();
	}
	
	@Override
	public Result getItem(int i) {
		return getData().getList().get(i);
	}
	
	public static MyTieBaFollowedList parse(String json) throws AppException {
		MyTieBaFollowedList myTieBaFollowedList = new MyTieBaFollowedList();
		try {
			myTieBaFollowedList = gson.fromJson(json, MyTieBaFollowedList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return myTieBaFollowedList;
	}

	/**
	 * 我的贴吧关注我的人
	 */
	public static class MyTieBaFollowed extends Result {
		final MyTieBaFollowedList outer;

		/**
		 * MyTieBaFollowed has no no-arg constructor, so Gson creates entries without running this
		 * constructor. Parsed entries therefore have a null outer, and is_attention is 0 when its
		 * key is missing.
		 */
		public MyTieBaFollowed(MyTieBaFollowedList mtbFollowedList) {
			super();
			this.outer = mtbFollowedList;
		}

		private String id;
		private String user_id;
		private String gz_user_id;
		private String addtime;
		private String gz_user_full_name;
		private String gz_user_mobile;
		private String gz_user_touxiang;
		private int is_attention;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getGz_user_id() {
			return gz_user_id;
		}
		public void setGz_user_id(String gz_user_id) {
			this.gz_user_id = gz_user_id;
		}
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public String getGz_user_full_name() {
			return gz_user_full_name;
		}
		public void setGz_user_full_name(String gz_user_full_name) {
			this.gz_user_full_name = gz_user_full_name;
		}
		public String getGz_user_mobile() {
			return gz_user_mobile;
		}
		public void setGz_user_mobile(String gz_user_mobile) {
			this.gz_user_mobile = gz_user_mobile;
		}
		public String getGz_user_touxiang() {
			return gz_user_touxiang;
		}
		public void setGz_user_touxiang(String gz_user_touxiang) {
			this.gz_user_touxiang = gz_user_touxiang;
		}
		public int getIs_attention() {
			return is_attention;
		}
		public void setIs_attention(int is_attention) {
			this.is_attention = is_attention;
		}

	}

	/**
	 * 我的贴吧关注我的人
	 */
	public static class Data {
		final MyTieBaFollowedList outer;

		/**
		 * Gson cannot call this one-argument constructor. For parsed responses, count and list
		 * start null and are set only from the JSON keys.
		 */
		public Data(MyTieBaFollowedList mtbFollowedList) {
			super();
			this.outer = mtbFollowedList;
			count = "";
			list = new ArrayList<MyTieBaFollowedList.MyTieBaFollowed>();
		}
		private String count;
		private ArrayList<MyTieBaFollowedList.MyTieBaFollowed> list;
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}

		public ArrayList<MyTieBaFollowedList.MyTieBaFollowed> getList() {
			// Covers the case above, where Gson built the Data without running the constructor and
			// the JSON had no list key. The new list is stored, so later calls and getSize see the
			// same object.
			if (list == null) {
				list = new ArrayList<MyTieBaFollowedList.MyTieBaFollowed>();
			}
			return list;
		}
		public void setList(ArrayList<MyTieBaFollowedList.MyTieBaFollowed> list) {
			this.list = list;
		}

	}
}
