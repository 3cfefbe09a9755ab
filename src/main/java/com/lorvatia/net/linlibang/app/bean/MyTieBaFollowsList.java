/*
 * Models a response with the same shape as the followed-by list: a Data object with a count string
 * and a list of MyTieBaFollow entries, read by getSize and getItem. parse maps the JSON with the
 * inherited gson and turns syntax errors into AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import java.util.ArrayList;

/**
 * app 我的贴吧关注的人 接口实体类
 */
public class MyTieBaFollowsList extends ResultList {
	
    /**
     * A default Data with an empty list, kept only when the JSON has no data key.
     */
    private MyTieBaFollowsList.Data data = new MyTieBaFollowsList.Data(this);

	public MyTieBaFollowsList.Data getData() {
		return data;
	}

	public void setData(MyTieBaFollowsList.Data data) {
		this.data = data;
	}
	
	@Override
	public int getSize() {
		return this.getData().getList().size();
	}
	
	@Override
	public Result getItem(int i) {
		// i must lie in 0..getSize()-1, otherwise the ArrayList throws IndexOutOfBoundsException.
		return this.getData().getList().get(i);
	}
	
	public static MyTieBaFollowsList parse(String json) throws AppException {
		MyTieBaFollowsList myTieBaFollowList = new MyTieBaFollowsList();
		try {
			myTieBaFollowList = gson.fromJson(json, MyTieBaFollowsList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return myTieBaFollowList;
	}

	/**
	 * 我的贴吧关注的人
	 */
	public static class MyTieBaFollow extends Result {
		final MyTieBaFollowsList outer;

		public MyTieBaFollow(MyTieBaFollowsList mtbFollowList) {
			super();
			this.outer = mtbFollowList;
		}

		/**
		 * Gson uses a no-arg constructor when one exists, even a private one, so parsed entries go
		 * through here. This leaves outer null but lets field initializers run.
		 */
		private MyTieBaFollow() {
			this(null);
		}

		private String id;
		private String user_id;
		private String gz_user_id;
		private String addtime;
		private String gz_user_full_name;
		private String gz_user_mobile;
		private String gz_user_touxiang;
		/**
		 * Because of the private constructor, this default survives Gson parsing. An entry whose
		 * JSON lacks is_attention reports 1, not 0.
		 */
		private int is_attention=1;


		public int getIs_attention() {
			return is_attention;
		}
		public void setIs_attention(int is_attention) {
			this.is_attention = is_attention;
		}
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

	}

	/**
	 * 我的贴吧关注的人
	 */
	public static class Data {
		final MyTieBaFollowsList outer;

		/**
		 * Data has no no-arg constructor, so Gson does not call this one. On parsed responses,
		 * count and list hold only what the JSON supplies.
		 */
		public Data(MyTieBaFollowsList mtbFollowList) {
			super();
			this.outer = mtbFollowList;
			count = "";
			list = new ArrayList<MyTieBaFollowsList.MyTieBaFollow>();
		}
		private String count;
		private ArrayList<MyTieBaFollowsList.MyTieBaFollow> list;
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}

		public ArrayList<MyTieBaFollowsList.MyTieBaFollow> getList() {
			return list;
		}
		public void setList(ArrayList<MyTieBaFollowsList.MyTieBaFollow> list) {
			this.list = list;
		}

	}
}
