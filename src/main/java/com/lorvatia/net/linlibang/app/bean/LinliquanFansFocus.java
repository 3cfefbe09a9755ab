/*
 * Parses a JSON reply whose data field is a plain array of user entries, each holding user_id,
 * user_fullname, touxiang and relationship strings. getSize and getItem read that array through
 * getData, so a list set with setData replaces what they serve.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class LinliquanFansFocus extends ResultList {

	private ArrayList<Info> data = new ArrayList<Info>();

	public LinliquanFansFocus() {
		super();
	}

	public ArrayList<Info> getData() {
		return data;
	}

	public void setData(ArrayList<Info> data) {
		this.data = data;
	}

	public static LinliquanFansFocus parse(String json) throws AppException {
		LinliquanFansFocus feedList = new LinliquanFansFocus();
		try {
			feedList = gson.fromJson(json, LinliquanFansFocus.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return feedList;
	}

	@Override
	public int getSize() {
		return this.getData().size();
	}

	/**
	 * Narrows the return type to Info, so callers get an entry with its own accessors without a
	 * cast; pos must be in 0 to getSize()-1.
	 */
	@Override
	public Info getItem(int pos) {
		return this.getData().get(pos);
	}

	public class Info extends Result {
		private String touxiang, relationship;
		private String user_fullname;
		private String user_id;

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		/**
		 * The accessor names say full_name while the field is user_fullname. Gson maps by field
		 * name, so only a user_fullname key in the JSON fills it.
		 */
		public String getUser_full_name() {
			return user_fullname;
		}

		public void setUser_full_name(String user_full_name) {
			this.user_fullname = user_full_name;
		}

		public String getTouxiang() {
			return touxiang;
		}

		public void setTouxiang(String touxiang) {
			this.touxiang = touxiang;
		}

		public String getRelationship() {
			return relationship;
		}

		public void setRelationship(String relationship) {
			this.relationship = relationship;
		}

		public Info() {
			super();
		}

	}
}
