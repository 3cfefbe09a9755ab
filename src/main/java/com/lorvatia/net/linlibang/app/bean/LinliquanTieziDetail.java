/*
 * Parses a JSON reply describing one post together with its comment thread, and exposes the
 * comments to list code by position. data holds the post's own string fields, two string lists of
 * original and thumbnail images, and the commentlist. getSize and getItem read commentlist
 * straight from the data field rather than through the synchronized getData. Only the accessors
 * marked synchronized lock, each on the instance that owns the field.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class LinliquanTieziDetail extends ResultList {
	private Data data = new Data();

	/**
	 * Counts comments only, not the post itself. With an empty commentlist this returns 0 even
	 * though data still holds a post.
	 */
	@Override
	public int getSize() {
		return data.getCommentlist().size();
	}

	public synchronized Data getData() {
		return data;
	}

	public synchronized void setData(Data data) {
		this.data = data;
	}

	/**
	 * Position 0 is the first comment, and positions follow commentlist order. Out-of-range values
	 * throw IndexOutOfBoundsException from ArrayList.
	 */
	@Override
	public Result getItem(int pos) {
		return data.getCommentlist().get(pos);
	}

	/**
	 * The empty instance made first is not returned, because Gson's result replaces it. Only
	 * JsonSyntaxException is printed and rethrown via AppException.json.
	 */
	public static LinliquanTieziDetail parse(String json) throws AppException {
		LinliquanTieziDetail feedList = new LinliquanTieziDetail();
		try {
			feedList = gson.fromJson(json, LinliquanTieziDetail.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return feedList;
	}
	public class Data {
		/**
		 * All post fields, counts included, are strings as they appear in the JSON. Gson fills
		 * them by these field names, so renaming one breaks its mapping.
		 */
		private String id, user_id, user_fullname, estate_name, estate_id,
				relationship, content, addtime, from, comment_count,
				favour_count, read_count,is_favour, touxiang;
		private ArrayList<CommentList> commentlist;
		/**
		 * Public as well as exposed through accessors. The two lists are set separately, and
		 * nothing here keeps them the same length.
		 */
		public ArrayList<String> imgs_original, imgs_thumbnail;

		/**
		 * Starts all three lists empty, so a freshly built Data hands out empty lists rather than
		 * null.
		 */
		public Data() {
			super();
			commentlist = new ArrayList<CommentList>();
			imgs_original = new ArrayList<String>();
			imgs_thumbnail = new ArrayList<String>();
		}

		public ArrayList<String> getImgs_original() {
			return imgs_original;
		}

		public void setImgs_original(ArrayList<String> imgs_original) {
			this.imgs_original = imgs_original;
		}

		public ArrayList<String> getImgs_thumbnail() {
			return imgs_thumbnail;
		}

		public void setImgs_thumbnail(ArrayList<String> imgs_thumbnail) {
			this.imgs_thumbnail = imgs_thumbnail;
		}

		/**
		 * Returns the live list, not a copy, so changes made through it show up in getSize and
		 * getItem.
		 */
		public ArrayList<CommentList> getCommentlist() {
			return commentlist;
		}

		public void setCommentlist(ArrayList<CommentList> commentlist) {
			this.commentlist = commentlist;
		}

		public String getRelationship() {
			return relationship;
		}

		public void setRelationship(String relationship) {
			this.relationship = relationship;
		}

		public String getEstate_id() {
			return estate_id;
		}

		public void setEstate_id(String estate_id) {
			this.estate_id = estate_id;
		}
		/**
		 * Reads and writes the same read_count field as getRead_count and setRead_count, but
		 * without synchronization.
		 */
		public String getReda_count() {
			return read_count;
		}

		public void setReda_count(String reda_count) {
			this.read_count = reda_count;
		}
		public String getIs_favour() {
			return is_favour;
		}

		public void setIs_favour(String is_favour) {
			this.is_favour = is_favour;
		}

		/**
		 * From here on, the post accessors are synchronized on this Data instance; the ones above
		 * are not.
		 */
		public synchronized String getId() {
			return id;
		}

		public synchronized void setId(String id) {
			this.id = id;
		}

		public synchronized String getUser_id() {
			return user_id;
		}

		public synchronized void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public synchronized String getUser_fullname() {
			return user_fullname;
		}

		public synchronized void setUser_fullname(String user_fullname) {
			this.user_fullname = user_fullname;
		}

		public synchronized String getEstate_name() {
			return estate_name;
		}

		public synchronized void setEstate_name(String estate_name) {
			this.estate_name = estate_name;
		}

		public synchronized String getContent() {
			return content;
		}

		public synchronized void setContent(String content) {
			this.content = content;
		}

		public synchronized String getAddtime() {
			return addtime;
		}

		public synchronized void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public synchronized String getFrom() {
			return from;
		}

		public synchronized void setFrom(String from) {
			this.from = from;
		}

		public synchronized String getComment_count() {
			return comment_count;
		}

		public synchronized void setComment_count(String comment_count) {
			this.comment_count = comment_count;
		}

		public synchronized String getFavour_count() {
			return favour_count;
		}

		public synchronized void setFavour_count(String favour_count) {
			this.favour_count = favour_count;
		}

		public synchronized String getRead_count() {
			return read_count;
		}

		public synchronized void setRead_count(String read_count) {
			this.read_count = read_count;
		}

		public synchronized String getTouxiang() {
			return touxiang;
		}

		public synchronized void setTouxiang(String touxiang) {
			this.touxiang = touxiang;
		}

		/**
		 * An inner class of Data, so each comment is tied to an enclosing Data instance. The reply
		 * fields and tie_user_id have unsynchronized accessors, while the remaining fields are
		 * synchronized.
		 */
		public class CommentList extends Result {
			private String id, content, addtime, user_id, from, estate_name,
					user_fullname, touxiang;
			private String reply_user_id, reply_user_fullname,
					reply_comment_id, tie_user_id;

			public String getTie_user_id() {
				return tie_user_id;
			}

			public void setTie_user_id(String tie_user_id) {
				this.tie_user_id = tie_user_id;
			}

			public synchronized String getId() {
				return id;
			}

			public synchronized void setId(String id) {
				this.id = id;
			}

			public synchronized String getContent() {
				return content;
			}

			public synchronized void setContent(String content) {
				this.content = content;
			}

			public synchronized String getAddtime() {
				return addtime;
			}

			public synchronized void setAddtime(String addtime) {
				this.addtime = addtime;
			}

			public synchronized String getUser_id() {
				return user_id;
			}

			public synchronized void setUser_id(String user_id) {
				this.user_id = user_id;
			}

			public synchronized String getUser_fullname() {
				return user_fullname;
			}

			public synchronized void setUser_fullname(String user_fullname) {
				this.user_fullname = user_fullname;
			}

			public synchronized String getTouxiang() {
				return touxiang;
			}

			public synchronized void setTouxiang(String touxiang) {
				this.touxiang = touxiang;
			}

			public synchronized String getEstate_name() {
				return estate_name;
			}

			public synchronized void setEstate_name(String estate_name) {
				this.estate_name = estate_name;
			}

			public synchronized String getFrom() {
				return from;
			}

			public synchronized void setFrom(String from) {
				this.from = from;
			}

			public CommentList() {
				super();
			}

			/**
			 * The constructor sets nothing, so the reply fields stay null whenever the JSON omits
			 * them.
			 */
			public String getReply_user_id() {
				return reply_user_id;
			}

			public void setReply_user_id(String reply_user_id) {
				this.reply_user_id = reply_user_id;
			}

			public String getReply_user_fullname() {
				return reply_user_fullname;
			}

			public void setReply_user_fullname(String reply_user_fullname) {
				this.reply_user_fullname = reply_user_fullname;
			}

			public String getReply_comment_id() {
				return reply_comment_id;
			}

			public void setReply_comment_id(String reply_comment_id) {
				this.reply_comment_id = reply_comment_id;
			}

		}
	}
}
