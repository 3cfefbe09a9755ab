package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**物业缴费-详情*/
public class PropertyPayDetail extends ResultList {

	public int count;
	public PropertyPayDetail$DataEntity data = new PropertyPayDetail$DataEntity();
	public int isCheckAll;

	public PropertyPayDetail$DataEntity getData() {
		return data;
	}

	public void setData(PropertyPayDetail$DataEntity data) {
		this.data = data;
	}
	
	@Override
	public int getSize() {
		return data.jiaofeilist.size();
	}
	
	@Override
	public Result getItem(int i) {
		return data.jiaofeilist.get(i);
	}

	public static PropertyPayDetail parse(String json) throws AppException {
		PropertyPayDetail propertyPayDetail = new PropertyPayDetail();
		try {
			propertyPayDetail = gson.fromJson(json, PropertyPayDetail.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return propertyPayDetail;
	}

}
