package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * app 我的贴吧关注我的人 接口实体类
 */
public class MyTieBaFollowedList extends ResultList {
	
    private MyTieBaFollowedList$Data data = new MyTieBaFollowedList$Data(this);

	public MyTieBaFollowedList$Data getData() {
		return data;
	}

	public void setData(MyTieBaFollowedList$Data data) {
		this.data = data;
	}
	
	@Override
	public int getSize() {
		return getData().getList().size();
	}
	
	@Override
	public Result getItem(int i) {
		return getData().getList().get(i);
	}
	
	public static MyTieBaFollowedList parse(String json) throws AppException {
		MyTieBaFollowedList myTieBaFollowedList = new MyTieBaFollowedList();
		try {
			myTieBaFollowedList = gson.fromJson(json, MyTieBaFollowedList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return myTieBaFollowedList;
	}
}
