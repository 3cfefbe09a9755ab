package com.lorvatia.net.linlibang.app.view;

/** Follow or unfollow from a LinliquanCorrelationUserView row. */
class RelationshipCallback extends FollowCallBack {
	private final LinliquanCorrelationUserView view;

	RelationshipCallback(LinliquanCorrelationUserView view, String before) {
		super(view, before);
		this.view = view;
	}

	@Override
	void setRelationship(String relationship) {
		view.info.setRelationship(relationship);
	}
}
