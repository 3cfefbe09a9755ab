package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;

/**
 * 我的贴吧关注我的人
 */
public class MyTieBaFollowedList$Data {
	final MyTieBaFollowedList outer;
	
	public MyTieBaFollowedList$Data(MyTieBaFollowedList mtbFollowedList) {
		super();
		this.outer = mtbFollowedList;
		count = "";
		list = new ArrayList<MyTieBaFollowedList$MyTieBaFollowed>();
	}
	private String count;
	private ArrayList<MyTieBaFollowedList$MyTieBaFollowed> list;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
	public ArrayList<MyTieBaFollowedList$MyTieBaFollowed> getList() {
		return list;
	}
	public void setList(ArrayList<MyTieBaFollowedList$MyTieBaFollowed> list) {
		this.list = list;
	}

}
