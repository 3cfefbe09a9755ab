package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * app 我的房产 接口实体类
 */
public class MyFangChanList extends ResultList {
	
    private ArrayList<MyFangChanList$MyFangChan> data = new ArrayList<MyFangChanList$MyFangChan>();

	public ArrayList<MyFangChanList$MyFangChan> getData() {
		return data;
	}

	public void setData(ArrayList<MyFangChanList$MyFangChan> data) {
		this.data = data;
	}
	
	@Override
	public int getSize() {
		return data.size();
	}
	
	@Override
	public Result getItem(int i) {
		return data.get(i);
	}
	
	public static MyFangChanList parse(String json) throws AppException {
		MyFangChanList fangChanList = new MyFangChanList();
		try {
			fangChanList = gson.fromJson(json, MyFangChanList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return fangChanList;
	}
}
