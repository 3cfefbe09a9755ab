package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A page of the older forum's posts (Tie/ShowList and its kin): the posts, the pinned ones, the
 * banners, and the owner's card on a person's page. The list's items are the posts (tielist).
 */
public class LinliquanTieZiList extends ResultList {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.getTielist().size();
	}

	@Override
	public Result getItem(int pos) {
		return data.getTielist().get(pos);
	}

	public static LinliquanTieZiList parse(String json) throws AppException {
		try {
			LinliquanTieZiList list = gson.fromJson(json, LinliquanTieZiList.class);
			if (list.data == null)
				list.data = list.new Data();
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public class Data {
		private ArrayList<TieziList> tielist = new ArrayList<TieziList>();
		private ArrayList<TieziList> toplist;
		private ArrayList<BannerList> bannerlist = new ArrayList<BannerList>();
		private UserInfo userinfo = new UserInfo();
		private String estate_name, count, has_new_comment;

		public ArrayList<TieziList> getTielist() {
			if (tielist == null)
				tielist = new ArrayList<TieziList>();
			return tielist;
		}

		public ArrayList<TieziList> getToplist() {
			return toplist;
		}

		public ArrayList<BannerList> getBannerlist() {
			if (bannerlist == null)
				bannerlist = new ArrayList<BannerList>();
			return bannerlist;
		}

		/** An empty banner, shown while there is none. */
		public BannerList getBanner() {
			return new BannerList();
		}

		public UserInfo getUserinfo() {
			return userinfo;
		}

		public void setUserinfo(UserInfo userinfo) {
			this.userinfo = userinfo;
		}

		public String getEstate_name() {
			return estate_name;
		}

		public String getCount() {
			return count;
		}

		public String getHas_new_comment() {
			return has_new_comment;
		}

		/** One post. Counts and is_favour are strings as the server sends them. */
		public class TieziList extends Result {
			private String id, user_id, user_fullname, touxiang, estate_id, estate_name,
					content, addtime, favour_count = "0", comment_count = "0", read_count = "0", is_favour = "0";
			private ArrayList<String> imgs_original = new ArrayList<String>(), imgs_thumbnail = new ArrayList<String>();

			public String getId() {
				return id;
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

			public String getEstate_id() {
				return estate_id;
			}

			public String getEstate_name() {
				return estate_name;
			}

			public String getContent() {
				return content;
			}

			public String getAddtime() {
				return addtime;
			}

			public String getFavour_count() {
				return favour_count;
			}

			public void setFavour_count(String favour_count) {
				this.favour_count = favour_count;
			}

			public String getComment_count() {
				return comment_count;
			}

			public void setComment_count(String comment_count) {
				this.comment_count = comment_count;
			}

			public String getRead_count() {
				return read_count;
			}

			public String getIs_favour() {
				return is_favour;
			}

			public void setIs_favour(String is_favour) {
				this.is_favour = is_favour;
			}

			public ArrayList<String> getImgs_original() {
				return imgs_original;
			}

			public ArrayList<String> getImgs_thumbnail() {
				return imgs_thumbnail;
			}
		}

		/** A banner over the plaza: its picture, its words and the post or page it opens. */
		public class BannerList {
			private String img, content, tid, url;

			public String getImg() {
				return img;
			}

			public String getContent() {
				return content;
			}

			public String getTid() {
				return tid;
			}

			public String getUrl() {
				return url;
			}
		}

		/** The owner of a person's page. */
		public class UserInfo {
			private String user_id, user_fullname, touxiang, cover, follow_count = "0", fans_count = "0", relationship;

			public String getUser_id() {
				return user_id;
			}

			public String getUser_fullname() {
				return user_fullname;
			}

			public String getTouxiang() {
				return touxiang;
			}

			public String getCover() {
				return cover;
			}

			public String getFollow_count() {
				return follow_count;
			}

			public void setFollow_count(String follow_count) {
				this.follow_count = follow_count;
			}

			public String getFans_count() {
				return fans_count;
			}

			public String getRelationship() {
				return relationship;
			}

			public void setRelationship(String relationship) {
				this.relationship = relationship;
			}
		}
	}
}
