package com.lorvatia.net.linlibang.app.view;

/** Follow or unfollow from a LinliquanFoundUserView row. */
class FoundUserRelationCallBack extends FollowCallBack {
	private final LinliquanFoundUserView view;

	FoundUserRelationCallBack(LinliquanFoundUserView view, String before) {
		super(view, before);
		this.view = view;
	}

	@Override
	void setRelationship(String relationship) {
		view.user.setRelationship(relationship);
	}
}
