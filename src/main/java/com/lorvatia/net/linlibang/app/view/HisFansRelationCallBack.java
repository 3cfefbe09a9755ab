package com.lorvatia.net.linlibang.app.view;

/** Follow or unfollow from a LinliquanHisFansFocusView row. */
class HisFansRelationCallBack extends FollowCallBack {
	private final LinliquanHisFansFocusView view;

	HisFansRelationCallBack(LinliquanHisFansFocusView view, String before) {
		super(view, before);
		this.view = view;
	}

	@Override
	void setRelationship(String relationship) {
		view.info.setRelationship(relationship);
	}
}
