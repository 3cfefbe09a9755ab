/*
 * Turns a response into a list of MyFangChan entries and exposes them through the ResultList size
 * and index methods. parse maps the JSON with the inherited gson and rethrows syntax errors as
 * AppException. Each entry holds only string fields named exactly as the JSON keys, such as
 * PK_HOUSEID and VBUILDINGNAME, which Gson fills by reflection.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * app 我的房产 接口实体类
 */
public class MyFangChanList extends ResultList {
	
    /**
     * Starts empty so getSize returns 0 instead of failing when the JSON has no data key. Gson
     * uses the implicit no-arg constructor here, so this initializer runs before the fields are
     * filled.
     */
    private ArrayList<MyFangChanList.MyFangChan> data = new ArrayList<MyFangChanList.MyFangChan>();

	public ArrayList<MyFangChanList.MyFangChan> getData() {
		return data;
	}

	public void setData(ArrayList<MyFangChanList.MyFangChan> data) {
		this.data = data;
	}
	
	@Override
	public int getSize() {
		return data.size();
	}
	
	@Override
	public Result getItem(int i) {
		// i must satisfy 0 <= i < getSize(), otherwise the ArrayList throws
		// IndexOutOfBoundsException.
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

	/**
	 * 我的房产
	 */
	public static class MyFangChan extends Result {

		private String PK_HOUSECUSID;
		private String VNAME;
		private String VBUILDINGNAME;
		private String VHCODE;
		private String PK_HOUSEID;
		private String MOBILE_ZUKE;

		public String getPK_HOUSECUSID() {
			return PK_HOUSECUSID;
		}
		public void setPK_HOUSECUSID(String pK_HOUSECUSID) {
			PK_HOUSECUSID = pK_HOUSECUSID;
		}
		public String getVNAME() {
			return VNAME;
		}
		public void setVNAME(String vNAME) {
			VNAME = vNAME;
		}
		public String getVBUILDINGNAME() {
			return VBUILDINGNAME;
		}
		public void setVBUILDINGNAME(String vBUILDINGNAME) {
			VBUILDINGNAME = vBUILDINGNAME;
		}
		public String getVHCODE() {
			return VHCODE;
		}
		public void setVHCODE(String vHCODE) {
			VHCODE = vHCODE;
		}
		public String getPK_HOUSEID() {
			return PK_HOUSEID;
		}
		public void setPK_HOUSEID(String pK_HOUSEID) {
			PK_HOUSEID = pK_HOUSEID;
		}
		public String getMOBILE_ZUKE() {
			return MOBILE_ZUKE;
		}
		public void setMOBILE_ZUKE(String mOBILE_ZUKE) {
			MOBILE_ZUKE = mOBILE_ZUKE;
		}

	}
}
