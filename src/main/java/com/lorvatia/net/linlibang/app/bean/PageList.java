package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;

/**
 * A page whose "data" holds the total count and the page's rows (T).
 */
public abstract class PageList<T extends Result> extends ResultList {
	private Data<T> data = new Data<T>();

	public Data<T> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.getList().size();
	}

	@Override
	public Result getItem(int position) {
		return data.getList().get(position);
	}

	/** One page of rows and the total count as the server sends it. */
	public static class Data<T> extends Base {
		private String count = "0";
		private ArrayList<T> list = new ArrayList<T>();

		public String getCount() {
			return count;
		}

		public ArrayList<T> getList() {
			return list;
		}
	}
}
