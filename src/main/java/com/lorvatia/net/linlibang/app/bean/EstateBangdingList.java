/*
 * Parses a JSON response into a list of EstateBangding records, each a flat set of uppercase-named
 * string fields, and exposes them by position through getSize and getItem. parse hands the text to
 * gson, then prints and rethrows any JsonSyntaxException through AppException.json.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 房产绑定
 */
public class EstateBangdingList extends ResultList {
	/**
	 * Starts empty, so a response without "data" gives getSize 0.
	 */
	private ArrayList<EstateBangdingList.EstateBangding> data = new ArrayList<EstateBangdingList.EstateBangding>();

	public ArrayList<EstateBangdingList.EstateBangding> getData() {
		return data;
	}

	public void setData(ArrayList<EstateBangdingList.EstateBangding> data) {
		this.data = data;
	}
	
	public static EstateBangdingList parse(String json)throws AppException{
		EstateBangdingList bl = new EstateBangdingList();
		try{
			bl = gson.fromJson(json, EstateBangdingList.class);
		}catch (JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bl;
	}

	@Override
	public int getSize() {
		return getData().size();
	}

	@Override
	public Result getItem(int i) {
		// i must be within 0..getSize()-1, otherwise ArrayList throws IndexOutOfBoundsException.
		return getData().get(i);
	}

	/**
	 * One record per element of the "data" array. With no no-argument constructor to call, Gson
	 * allocates it without running the constructor, so owner stays null and any key absent from
	 * the JSON leaves its field null.
	 */
	public static class EstateBangding extends Result {
		final EstateBangdingList owner;
		public EstateBangding(EstateBangdingList l){
			owner = l;
		}
		/**
		 * Renaming any of these fields, even only its letter case, changes which JSON key Gson
		 * maps to it.
		 */
		private String VNAME;
		private String VBUILDINGNAME;
		private String VHCODE;
		private String PK_HOUSEID;
		private String MOBILE_ZUKE;
		private String NAME_ZUKE;
		private String VMOBILEPHONE;
		private String VCUSNAME;
		private String PK_HOUSECUSID;

		public String getVMOBILEPHONE() {
			return VMOBILEPHONE;
		}
		public void setVMOBILEPHONE(String vMOBILEPHONE) {
			VMOBILEPHONE = vMOBILEPHONE;
		}
		public String getPK_HOUSECUSID() {
			return PK_HOUSECUSID;
		}
		public void setPK_HOUSECUSID(String pK_HOUSECUSID) {
			PK_HOUSECUSID = pK_HOUSECUSID;
		}
		public String getVCUSNAME() {
			return VCUSNAME;
		}
		public void setVCUSNAME(String vCUSNAME) {
			VCUSNAME = vCUSNAME;
		}
		public String getVNAME() {
			return VNAME;
		}
		public String getNAME_ZUKE() {
			return NAME_ZUKE;
		}
		public void setNAME_ZUKE(String nAME_ZUKE) {
			NAME_ZUKE = nAME_ZUKE;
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
