/*
 * Holds a fee-detail response whose fields are public and named after the JSON keys, so Gson and
 * callers read and write them directly. DataEntity carries totals, bangdou figures, a user name
 * and a WuyeEntity with house identifiers. getSize and getItem expose DataEntity's jiaofeilist of
 * JiaofeilistEntity charges, and parse maps the JSON with the inherited gson.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import java.util.ArrayList;
import java.util.List;

/**物业缴费-详情*/
public class PropertyPayDetail extends ResultList {

	public int count;
	/**
	 * Initialized so getSize and getItem work on a new instance. A parsed response keeps it only
	 * when the JSON has no data key.
	 */
	public PropertyPayDetail.DataEntity data = new PropertyPayDetail.DataEntity();
	public int isCheckAll;

	public PropertyPayDetail.DataEntity getData() {
		return data;
	}

	public void setData(PropertyPayDetail.DataEntity data) {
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

	public static class DataEntity extends Result  {

		public String totalnrevmny;
		public String totalnrevlfmny;
		public String bangdou;
		public String user_name;
		public PropertyPayDetail.DataEntity.WuyeEntity wuye;
		/**
		 * Starts empty, since DataEntity has an implicit no-arg constructor that Gson uses. A JSON
		 * without jiaofeilist then gives a size of 0.
		 */
		public List<PropertyPayDetail.DataEntity.JiaofeilistEntity> jiaofeilist = new ArrayList<PropertyPayDetail.DataEntity.JiaofeilistEntity>();
		public String bangdou_deduction;

		public static class JiaofeilistEntity extends Result  {

			public String pk_receivablesid;
			public String pk_corp;
			public String pk_faretypeid;
			public String pk_faretyname;
			public String pk_managementsecid;
			public String pk_housecusid;
			public String pk_customerid;
			public String months;
			public String nmny;
			public int nlatefeemny;
			public String nrevmny;
			public String nrevlfmny;
			public String total_price;
			public int isChecked;

		}

		public static class WuyeEntity extends Result  {

			public String PK_MANAGEMENTSECID;
			public String VHCODE;
			public String PK_HOUSEID;
			public String VBUILDINGNAME;
			public String VNAME;
			public String PK_HOUSECUSID;

		}
	}
}
