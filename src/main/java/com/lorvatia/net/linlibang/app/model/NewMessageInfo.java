/*
 * Holds unread counters for the current user as strings. The two counts default to "", but
 * has_new_comment has no default and stays null until set, so comparisons on it need a null-safe
 * form.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * Description     : 是否有未读的留言
 */
public class NewMessageInfo extends Base{
	public String unread_comment_favour_count = "";		// 邻居喜欢的次数
	public String unread_PM_count = "";		// 留言的次数
	public String  has_new_comment;//是否有新的留言
	public String getHas_new_comment() {
		return has_new_comment;
	}

	public String getUnread_PM_count() {
		return unread_PM_count;
	}

	public String getUnread_comment_favour_count() {
		return unread_comment_favour_count;
	}

	public void setHas_new_comment(String has_new_comment) {
		this.has_new_comment = has_new_comment;
	}

	public void setUnread_PM_count(String unread_PM_count) {
		this.unread_PM_count = unread_PM_count;
	}

	public void setUnread_comment_favour_count(String unread_comment_favour_count) {
		this.unread_comment_favour_count = unread_comment_favour_count;
	}

}
