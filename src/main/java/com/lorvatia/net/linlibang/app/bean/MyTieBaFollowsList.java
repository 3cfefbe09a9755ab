package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * app 我的贴吧关注的人 接口实体类
 */
public class MyTieBaFollowsList extends ResultList {
	
    private MyTieBaFollowsList$Data data = new MyTieBaFollowsList$Data(this);

	public MyTieBaFollowsList$Data getData() {
		return data;
	}

	public void setData(MyTieBaFollowsList$Data data) {
		this.data = data;
	}
	
	@Override
	public int getSize() {
		return this.getData().getList().size();
	}
	
	@Override
	public Result getItem(int i) {
		return this.getData().getList().get(i);
	}
	
	public static MyTieBaFollowsList parse(String json) throws AppException {
		MyTieBaFollowsList myTieBaFollowList = new MyTieBaFollowsList();
		try {
			myTieBaFollowList = gson.fromJson(json, MyTieBaFollowsList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return myTieBaFollowList;
	}
}
