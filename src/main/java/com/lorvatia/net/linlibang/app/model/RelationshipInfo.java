/*
 * Plain holder for one related user's relationship, avatar, name and id. Getters and setters read
 * and write public fields that start as null.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * The fields are public, so code can also change them directly without going through the setters.
 */
public class RelationshipInfo extends Base {
	public String relationship;
	public String touxiang;
	public String user_fullname;
	public String user_id;

	public String getRelationship() {
		return relationship;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public String getUser_fullname() {
		return user_fullname;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public void setUser_fullname(String user_fullname) {
		this.user_fullname = user_fullname;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
