package com.lorvatia.net.linlibang.app.view;

/** Follow or unfollow from a LinliquanFansFocusView row. */
class FansFocusRelationCallBack extends FollowCallBack {
	private final LinliquanFansFocusView view;

	FansFocusRelationCallBack(LinliquanFansFocusView view, String before) {
		super(view, before);
		this.view = view;
	}

	@Override
	void setRelationship(String relationship) {
		view.info.setRelationship(relationship);
	}
}
