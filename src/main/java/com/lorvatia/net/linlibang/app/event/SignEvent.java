/*
 * Sign-in event carrying only a tag; isAction always returns false.
 */
package com.lorvatia.net.linlibang.app.event;

/**
 * 用户签到
 *
 */
public class SignEvent extends BaseEvent{
	public static final String SIGN_PIECE = "SIGN_PIECE";

	public String tag;// 签到结果类型

	public SignEvent(String tag) {
		this.tag = tag;
	}

	@Override
	public boolean isAction() {
		return false;
	}
}
