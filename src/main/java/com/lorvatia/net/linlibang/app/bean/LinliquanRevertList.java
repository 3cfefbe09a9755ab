package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/** The comments one user has written (Tie/MyCommentList), with that user's card. */
public class LinliquanRevertList extends ResultList {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.getCommentlist().size();
	}

	@Override
	public Result getItem(int pos) {
		return data.getCommentlist().get(pos);
	}

	public static LinliquanRevertList parse(String json) throws AppException {
		try {
			LinliquanRevertList list = gson.fromJson(json, LinliquanRevertList.class);
			if (list.data == null)
				list.data = list.new Data();
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public class Data {
		private ArrayList<RevertList> commentlist = new ArrayList<RevertList>();
		private UserInfo userinfo;

		public ArrayList<RevertList> getCommentlist() {
			if (commentlist == null)
				commentlist = new ArrayList<RevertList>();
			return commentlist;
		}

		public UserInfo getUserinfo() {
			return userinfo;
		}

		public class UserInfo {
			public String user_id, user_fullname, touxiang;
		}
	}

	/** One comment: the post it belongs to (tid) and what was written. */
	public class RevertList extends Result {
		private String id, tid, user_id, user_fullname, touxiang, content, addtime;

		public String getId() {
			return id;
		}

		public String getTid() {
			return tid;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getUser_fullname() {
			return user_fullname;
		}

		public String getTouxiang() {
			return touxiang;
		}

		public String getContent() {
			return content;
		}

		public String getAddtime() {
			return addtime;
		}
	}
}
