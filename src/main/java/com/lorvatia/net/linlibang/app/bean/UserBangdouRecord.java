package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * The bangdou record (User/BangdouHistory): the score, the money it saves and the entries earned and spent.
 */
public class UserBangdouRecord extends ResultList {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public static UserBangdouRecord parse(String json) throws AppException {
		try {
			return gson.fromJson(json, UserBangdouRecord.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	@Override
	public int getSize() {
		return data.history_list.size();
	}

	@Override
	public Result getItem(int position) {
		return data.history_list.get(position);
	}

	public static class Data extends Base {
		private String score;
		private String save_money;
		private ArrayList<HistoryList> history_list = new ArrayList<HistoryList>();

		public String getScore() {
			return score;
		}

		public String getSave_money() {
			return save_money;
		}

		public ArrayList<HistoryList> getHistory_list() {
			return history_list;
		}
	}

	/** One entry: what it was for, when (seconds) and the bangdou, signed. */
	public static class HistoryList extends Result {
		private String content;
		private String addtime;
		private String bangdou;

		public String getContent() {
			return content;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getBangdou() {
			return bangdou;
		}
	}
}
