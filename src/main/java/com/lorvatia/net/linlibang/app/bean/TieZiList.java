package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/** A user's posts of the older forum, car-sharing ones among them ("data" is the array). */
public class TieZiList extends RowList<TieZiList.TieZi> {
	public static TieZiList parse(String json) throws AppException {
		return parse(json, TieZiList.class);
	}

	/** One post: its words, or for a car share the rider or driver (user_type 1 rider), start, end and departure. */
	public class TieZi extends Result {
		private String content, create_time, go_date, origin, point, user_type;

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getGo_date() {
			return go_date;
		}

		public String getOrigin() {
			return origin;
		}

		public String getPoint() {
			return point;
		}

		public String getUser_type() {
			return user_type;
		}
	}
}
