package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/** The comments and likes others left on my posts (Tie/CommentFavourList), paged by last_id. */
public class LinlibaCommentAndAppraise extends ResultList {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.getFavourlist().size();
	}

	@Override
	public Result getItem(int pos) {
		return data.getFavourlist().get(pos);
	}

	public static LinlibaCommentAndAppraise parse(String json) throws AppException {
		try {
			LinlibaCommentAndAppraise list = gson.fromJson(json, LinlibaCommentAndAppraise.class);
			if (list.data == null)
				list.data = list.new Data();
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public class Data {
		private String last_id;
		private ArrayList<Favour> list = new ArrayList<Favour>();

		public String getLast_id() {
			return last_id;
		}

		public ArrayList<Favour> getFavourlist() {
			if (list == null)
				list = new ArrayList<Favour>();
			return list;
		}

		/** The screen reads the rows it shows under this name too. */
		public ArrayList<Favour> getList() {
			return getFavourlist();
		}

		/** A comment (type 1) or a like (type 2) on my post tid, with the post's first picture. */
		public class Favour extends Result {
			private String tid, comment_id, user_id, full_name, touxiang, add_time, comment_content, type, img_thumbnail;

			public String getTid() {
				return tid;
			}

			public String getComment_id() {
				return comment_id;
			}

			public String getUser_id() {
				return user_id;
			}

			public String getFull_name() {
				return full_name;
			}

			public String getTouxiang() {
				return touxiang;
			}

			public String getAdd_time() {
				return add_time;
			}

			public String getComment_content() {
				return comment_content;
			}

			public String getType() {
				return type;
			}

			public String getImg_thumbnail() {
				return img_thumbnail;
			}
		}
	}
}
