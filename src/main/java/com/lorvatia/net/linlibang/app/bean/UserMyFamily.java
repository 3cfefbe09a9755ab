package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 业主的家人：户主(own)和他绑定的家人(members)
 */
public class UserMyFamily extends ResultList {

	private Data data = new Data();

	public Data getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.getMembers().size();
	}

	@Override
	public Result getItem(int i) {
		return data.getMembers().get(i);
	}

	public static class Data {
		private Own own = new Own();
		private ArrayList<MyMember> members = new ArrayList<MyMember>();

		public Own getOwn() {
			return own;
		}

		public ArrayList<MyMember> getMembers() {
			return members;
		}

		public MyMember getMember() {
			return new MyMember();
		}

		/** 户主 */
		public static class Own extends Result {
			private String full_name;
			private String mobile;

			public String getFull_name() {
				return full_name;
			}

			public String getMobile() {
				return mobile;
			}
		}

		/** 家庭圈 */
		public static class MyFamily extends Result {
			private String own_id;
			private String family_name;

			public String getOwn_id() {
				return own_id;
			}

			public String getFamily_name() {
				return family_name;
			}
		}

		public static class MyMember extends Result {
			private String member_id;
			private String family_id;
			private String family_name;
			private String family_mobile;
			private String remark;

			public String getMember_id() {
				return member_id;
			}

			public void setMember_id(String member_id) {
				this.member_id = member_id;
			}

			public String getFamily_id() {
				return family_id;
			}

			public String getFamily_name() {
				return family_name;
			}

			public void setFamily_name(String family_name) {
				this.family_name = family_name;
			}

			public String getFamily_mobile() {
				return family_mobile;
			}

			public void setFamily_mobile(String family_mobile) {
				this.family_mobile = family_mobile;
			}

			public String getRemark() {
				return remark;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}
		}
	}

	public static UserMyFamily parse(String json) throws AppException {
		try {
			return gson.fromJson(json, UserMyFamily.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
}
