package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * A page of my comments on the services I booked (controller User, action PingjiaList) with the total count.
 */
public class UserMyCommentList extends PageList<UserMyCommentList.UserMyComment> {
	public static UserMyCommentList parse(String json) throws AppException {
		return RowList.fromJson(json, UserMyCommentList.class);
	}

	public static class UserMyComment extends Result {
		private String group_name;
		private String star;
		private String content;
		private String bangdou;

		public String getGroup_name() {
			return group_name;
		}

		public String getStar() {
			return star;
		}

		public String getContent() {
			return content;
		}

		public String getBangdou() {
			return bangdou;
		}
	}
}
