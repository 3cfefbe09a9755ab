/*
 * Models the list of users who liked a post. Gson fills data, whose favourlist holds Favour
 * entries with user_id, touxiang, full_name and add_time. getSize and getItem read favourlist
 * straight off data for the ResultList contract, so data must be non-null.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 帖子的点赞信息列表
 */
public class TieziFavourList extends ResultList {

	/**
	 * Starts as a Data whose field initializers give an empty count and favourlist; Gson keeps
	 * this instance only when the JSON has no data key.
	 */
	private Data data;
	
	public TieziFavourList() {
		data = new Data(this);
	}
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Number of Favour entries; a favourlist of 4 gives 4.
	 */
	public int getSize() {
		return data.getFavourlist().size();
	}

	/**
	 * position must be in 0..getSize()-1, else ArrayList throws IndexOutOfBoundsException.
	 */
	public Result getItem(int position) {
		return data.getFavourlist().get(position);
	}
	
	
	/**
	 * A JsonSyntaxException is printed and rethrown as AppException.json; the bound object is
	 * returned otherwise.
	 */
	public static TieziFavourList parse(String text) throws AppException {

		TieziFavourList bean = new TieziFavourList();
		try {
			bean = gson.fromJson(text, TieziFavourList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;

	}
	
	/**
	 * Field initializers run only inside a constructor. Gson finds no no-arg constructor here and
	 * builds instances without one, so a parsed count or favourlist is null when its key is
	 * absent.
	 */
	public static class Data extends Result {
		
		private String count = "";
		
		private ArrayList<Favour> favourlist = new ArrayList<Favour>();
		

		public Data(TieziFavourList tieziFavourList) {
			super();
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public ArrayList<Favour> getFavourlist() {
			return favourlist;
		}

		public void setFavourlist(ArrayList<Favour> favourlist) {
			this.favourlist = favourlist;
		}

		/**
		 * The objects inside the favourlist array must use the keys user_id, touxiang, full_name
		 * and add_time to bind.
		 */
		public static class Favour extends Result {
			
			private String user_id; 
			
			private String touxiang;
			
			private String full_name;
			
			private String add_time;

			public Favour(Data data) {
				super();
			}
			
			public String getUser_id() {
				return user_id;
			}

			public void setUser_id(String user_id) {
				this.user_id = user_id;
			}

			public String getTouxiang() {
				return touxiang;
			}

			public void setTouxiang(String touxiang) {
				this.touxiang = touxiang;
			}

			public String getFull_name() {
				return full_name;
			}

			public void setFull_name(String full_name) {
				this.full_name = full_name;
			}

			public String getAdd_time() {
				return add_time;
			}

			public void setAdd_time(String add_time) {
				this.add_time = add_time;
			}
			
		}
	}
}
