package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/** Users found by name (Tie/SearchUser); "data" is the array of users. */
public class LinlibaUserSearchList extends RowList<LinlibaUserSearchList.UserSearch> {
	public static LinlibaUserSearchList parse(String json) throws AppException {
		return parse(json, LinlibaUserSearchList.class);
	}

	/** A user found; relationship as in the fans and follows lists (1 none, 2 I follow, 3 follows me, 4 both). */
	public class UserSearch extends Result {
		private String user_id, full_name, touxiang, relationship;

		public String getUser_id() {
			return user_id;
		}

		public String getFull_name() {
			return full_name;
		}

		public String getTouxiang() {
			return touxiang;
		}

		public String getRelationship() {
			return relationship;
		}

		public void setRelationship(String relationship) {
			this.relationship = relationship;
		}
	}
}
