package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;

/**
 * 家人列表的一行：户主(type 1)或家人(type 2)，由 UserMyFamily 转来
 */
public class UserMyFamily1Result extends ResultList {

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
		private ArrayList<MyMember1> members = new ArrayList<MyMember1>();

		public ArrayList<MyMember1> getMembers() {
			return members;
		}

		public MyMember1 getMember() {
			return new MyMember1();
		}

		public static class MyMember1 extends Result {
			private String member_id;
			private String family_name;
			private String family_mobile;
			private String type;

			public String getMember_id() {
				return member_id;
			}

			public void setMember_id(String member_id) {
				this.member_id = member_id;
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

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}
		}
	}
}
