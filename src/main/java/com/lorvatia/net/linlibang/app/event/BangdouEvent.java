/*
 * Pairs a tag with a UserBangdouHistory result. Unlike most events here it also has setters, so
 * both fields can change after construction. isAction always returns false.
 */
package com.lorvatia.net.linlibang.app.event;

import com.lorvatia.net.linlibang.app.model.UserBangdouHistory;

public class BangdouEvent extends BaseEvent {

	public static final String BANGDDOU_CALLBACK = "BANGDDOU_CALLBACK";

	public String tag;// 签到结果类型
	public UserBangdouHistory userBangdouHistory; // 签到结果
	

	/**
	 * Neither argument is checked, so a null for either is stored as is.
	 */
	public BangdouEvent(String tag,
			UserBangdouHistory userBangdouHistory) {
		this.tag = tag;
		this.userBangdouHistory = userBangdouHistory;
	}

	public String getTag() {
		return tag;
	}

	public UserBangdouHistory getUserBangdouHistory() {
		return userBangdouHistory;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserBangdouHistory(UserBangdouHistory userBangdouHistory) {
		this.userBangdouHistory = userBangdouHistory;
	}

	@Override
	public boolean isAction() {
		return false;
	}

}
