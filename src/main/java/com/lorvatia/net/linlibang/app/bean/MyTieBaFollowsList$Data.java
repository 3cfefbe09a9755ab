package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;

/**
 * 我的贴吧关注的人
 */
public class MyTieBaFollowsList$Data {
	final MyTieBaFollowsList outer;
	
	public MyTieBaFollowsList$Data(MyTieBaFollowsList mtbFollowList) {
		super();
		this.outer = mtbFollowList;
		count = "";
		list = new ArrayList<MyTieBaFollowsList$MyTieBaFollow>();
	}
	private String count;
	private ArrayList<MyTieBaFollowsList$MyTieBaFollow> list;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
	public ArrayList<MyTieBaFollowsList$MyTieBaFollow> getList() {
		return list;
	}
	public void setList(ArrayList<MyTieBaFollowsList$MyTieBaFollow> list) {
		this.list = list;
	}

}
