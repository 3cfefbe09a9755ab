/*
 * Models a private-message list response. Gson binds the JSON into SiXinList, whose data holds a
 * count string and a list of SiXin entries. parse is the entry point. getSize and getItem then
 * serve the ResultList contract by reaching through data to its list, so both need data and its
 * list to be non-null after parsing.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 私信部分
 */
public class SiXinList extends ResultList {
	
	/**
	 * The no-arg constructor, which Gson uses, fills this with an empty holder. When the JSON
	 * carries a data object, Gson builds a new Data without calling Data(SiXinList), so its count
	 * and list are null unless their keys are present.
	 */
	private Data data;
	
	public SiXinList() {
		data = new Data(this);
	}
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}



	/**
	 * Holder for the data object: count arrives as a string rather than a number, and list keeps
	 * the messages in JSON array order.
	 */
	public static class Data {
		
		private String count;
		
		private ArrayList<SiXin> list;
		
		public Data(SiXinList msg) {
			count = "";
			list = new ArrayList<SiXin>();
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public ArrayList<SiXin> getList() {
			return list;
		}

		public void setList(ArrayList<SiXin> list) {
			this.list = list;
		}
		
	}
	
	/**
	 * One private message; each field is a String that Gson binds by its exact field name,
	 * including sixin_id and sixin_addtime.
	 */
	public static class SiXin extends Result {
		
		private String user_id ;
		
		private String user_name;
		
		private String user_touxiang;
		
		private String sixin_id;
		
		private String sixin_addtime;
		
		private String sixin_content ;

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getUser_touxiang() {
			return user_touxiang;
		}

		public void setUser_touxiang(String user_touxiang) {
			this.user_touxiang = user_touxiang;
		}

		public String getSixin_id() {
			return sixin_id;
		}

		public void setSixin_id(String sixin_id) {
			this.sixin_id = sixin_id;
		}

		public String getSixin_addtime() {
			return sixin_addtime;
		}

		public void setSixin_addtime(String sixin_addtime) {
			this.sixin_addtime = sixin_addtime;
		}

		public String getSixin_content() {
			return sixin_content;
		}

		public void setSixin_content(String sixin_content) {
			this.sixin_content = sixin_content;
		}
		
	}
	
	
	/**
	 * Binds the full response text with the inherited gson instance and returns the bound object;
	 * empty text makes Gson return null. A JsonSyntaxException has its stack trace printed and is
	 * rethrown through AppException.json, so callers see malformed JSON only as AppException.
	 */
	public static SiXinList parse(String text) throws AppException {

		SiXinList bean = new SiXinList();
		try {
			bean = gson.fromJson(text, SiXinList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;

	}
	
	/**
	 * Counts the messages in data.list; for example, a data.list of 3 entries gives 3.
	 */
	public int getSize() {
		return getData().getList().size();
	}

	/**
	 * Returns the message as a Result; position must lie in 0..getSize()-1 or ArrayList throws
	 * IndexOutOfBoundsException, so with 3 entries getItem(3) throws.
	 */
	public Result getItem(int position) {
		return getData().getList().get(position);
	}
}
