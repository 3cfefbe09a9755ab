package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/** Users found by name (Tie/SearchUser); "data" is the array of users. */
public class LinlibaUserSearchList extends ResultList {
	private ArrayList<UserSearch> data = new ArrayList<UserSearch>();

	public ArrayList<UserSearch> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int pos) {
		return data.get(pos);
	}

	public static LinlibaUserSearchList parse(String json) throws AppException {
		try {
			LinlibaUserSearchList list = gson.fromJson(json, LinlibaUserSearchList.class);
			if (list.data == null)
				list.data = new ArrayList<UserSearch>();
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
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
