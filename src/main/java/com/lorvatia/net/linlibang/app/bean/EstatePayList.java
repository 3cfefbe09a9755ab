/*
 * Parses a JSON response that holds a house record (wuye), summary amount strings and a list of
 * EstatePay fee items, and serves that list through the ResultList size/item contract. parse fills
 * data through the shared gson instance, and getSize and getItem both read data.jiaofeilist.
 * Besides the parsed fields, isCheckAll on the list and isChecked on each EstatePay hold selection
 * state. Nothing in this file links those two, so a caller that changes one must update the other
 * itself.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import java.util.ArrayList;

public class EstatePayList extends ResultList {
	
	/**
	 * Defaults to false. Gson would also set it if the JSON carried an isCheckAll key, because the
	 * field name is the binding key.
	 */
	private boolean isCheckAll = false;
	/**
	 * Non-null default for a fresh object; a data key in the JSON replaces it, and an explicit
	 * null replaces it with null.
	 */
	private Data data = new Data();
	private String count = "";
	
	
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public boolean isCheckAll() {
		return isCheckAll;
	}

	public void setCheckAll(boolean isCheckAll) {
		this.isCheckAll = isCheckAll;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Same flow as the other beans: the fromJson result replaces the placeholder instance, and a
	 * JsonSyntaxException is logged and rethrown as an AppException.
	 */
	public static EstatePayList parse(String json) throws AppException {
		EstatePayList user = new EstatePayList();
		try {
			user = gson.fromJson(json, EstatePayList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		
		return user;
	}
	
	public class Data {
		private String bangdou;
		/**
		 * Both totals stay as strings; they are not recomputed from the items in jiaofeilist.
		 */
		private String totalnrevmny;
		private String totalnrevlfmny;
		private String user_name;
		/**
		 * No initializer, so wuye is null unless the JSON includes it.
		 */
		private WuYe wuye;
		private ArrayList<EstatePay> jiaofeilist;

		/**
		 * An empty list for code-built objects only; a Data made by Gson without a jiaofeilist key
		 * can hold null, which getSize tolerates.
		 */
		public Data(){
			jiaofeilist = new ArrayList<EstatePayList.EstatePay>();
		}
		
		public String getBangdou() {
			return bangdou;
		}

		public void setBangdou(String bangdou) {
			this.bangdou = bangdou;
		}

		public String getTotalnrevmny() {
			return totalnrevmny;
		}

		public void setTotalnrevmny(String totalnrevmny) {
			this.totalnrevmny = totalnrevmny;
		}

		public String getTotalnrevlfmny() {
			return totalnrevlfmny;
		}

		public void setTotalnrevlfmny(String totalnrevlfmny) {
			this.totalnrevlfmny = totalnrevlfmny;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public WuYe getWuye() {
			return wuye;
		}

		public void setWuye(WuYe wuye) {
			this.wuye = wuye;
		}

		public ArrayList<EstatePay> getJiaofeilist() {
			return jiaofeilist;
		}

		public void setJiaofeilist(ArrayList<EstatePay> jiaofeilist) {
			this.jiaofeilist = jiaofeilist;
		}
		
	}
	
	/**
	 * One fee item. Its selection flag isChecked is public and starts false, and Gson would bind
	 * it from an isChecked key if one were sent.
	 */
	public class EstatePay extends Result{
		private String pk_receivablesid;
		private String months;
		
		private String nlatefeemny;
		private String nmny;
		private String nrevlfmny;
		
		private String nrevmny;
		private String total_price;
		private String pk_corp;
		private String pk_faretypeid;
		
		private String pk_customerid;
		private String pk_housecusid;
		private String pk_managementsecid;
		private String pk_faretyname;
		//是否选中
		public boolean isChecked;
		
		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public String getPk_receivablesid() {
			return pk_receivablesid;
		}

		public void setPk_receivablesid(String pk_receivablesid) {
			this.pk_receivablesid = pk_receivablesid;
		}

		public String getMonths() {
			return months;
		}

		public void setMonths(String months) {
			this.months = months;
		}

		public String getNlatefeemny() {
			return nlatefeemny;
		}

		public void setNlatefeemny(String nlatefeemny) {
			this.nlatefeemny = nlatefeemny;
		}

		public String getNmny() {
			return nmny;
		}

		public void setNmny(String nmny) {
			this.nmny = nmny;
		}

		public String getNrevlfmny() {
			return nrevlfmny;
		}

		public void setNrevlfmny(String nrevlfmny) {
			this.nrevlfmny = nrevlfmny;
		}

		public String getNrevmny() {
			return nrevmny;
		}

		public void setNrevmny(String nrevmny) {
			this.nrevmny = nrevmny;
		}
		
		public String getPk_corp() {
			return pk_corp;
		}

		public void setPk_corp(String pk_corp) {
			this.pk_corp = pk_corp;
		}

		public String getPk_faretypeid() {
			return pk_faretypeid;
		}

		public void setPk_faretypeid(String pk_faretypeid) {
			this.pk_faretypeid = pk_faretypeid;
		}

		public String getPk_customerid() {
			return pk_customerid;
		}

		public void setPk_customerid(String pk_customerid) {
			this.pk_customerid = pk_customerid;
		}

		public String getPk_housecusid() {
			return pk_housecusid;
		}

		public void setPk_housecusid(String pk_housecusid) {
			this.pk_housecusid = pk_housecusid;
		}

		public String getPk_managementsecid() {
			return pk_managementsecid;
		}

		public void setPk_managementsecid(String pk_managementsecid) {
			this.pk_managementsecid = pk_managementsecid;
		}

		public String getPk_faretyname() {
			return pk_faretyname;
		}

		public void setPk_faretyname(String pk_faretyname) {
			this.pk_faretyname = pk_faretyname;
		}

		/**
		 * The lower-case accessor name does not affect parsing, because Gson reads and writes the
		 * total_price field directly.
		 */
		public String gettotal_price() {
			return total_price;
		}

		public void settotal_price(String total_price) {
			this.total_price = total_price;
		}
	}
	
	/**
	 * House record with the same upper-case keys as EstatePayHistoryList.Data, plus
	 * PK_MANAGEMENTSECID.
	 */
	public class WuYe extends Result{
		private String PK_HOUSECUSID;
		private String PK_MANAGEMENTSECID;
		private String PK_HOUSEID;
		private String VNAME;
		private String VBUILDINGNAME;
		private String VHCODE;
		
		public String getPK_MANAGEMENTSECID() {
			return PK_MANAGEMENTSECID;
		}
		public void setPK_MANAGEMENTSECID(String pK_MANAGEMENTSECID) {
			PK_MANAGEMENTSECID = pK_MANAGEMENTSECID;
		}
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
		
		
	}

	@Override
	public int getSize() {
		// Returns 0 for a null list, otherwise the number of fee items; for example, two items in
		// jiaofeilist give 2.
		return this.getData().getJiaofeilist() == null ? 0 : this.getData().getJiaofeilist().size();
	}
	
	@Override
	public Result getItem(int position) {
		// Returns the item unchecked, so position must be below what getSize() reports.
		return this.getData().getJiaofeilist().get(position);		
	}

}
