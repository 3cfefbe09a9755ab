/*
 * Holds one payment-detail result as plain mutable fields: five top-level strings, one WuyeEntity
 * and a list of JiaofeilistEntity rows. Every field is public and also has a getter and setter
 * over the same storage, so a write through either route is seen by the other. No field is
 * initialized, so each is null until set. No method here checks, parses or sums any value, and
 * every scalar is kept as a String.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class EstatePayDetail extends Base {

	/**
	 * Stored and returned exactly as given. Because the type is String, any numeric use needs
	 * parsing by the caller, and nothing here guards against a null or non-numeric value.
	 */
	public String totalnrevlfmny;
	public String bangdou;
	public String totalnrevmny;
	public String user_name;
	public String bangdou_deduction;
	public WuyeEntity wuye;
	/**
	 * Null until set. The getter returns this same list reference, so adding or removing rows
	 * through it changes this object.
	 */
	public List<JiaofeilistEntity> jiaofeilist;
	public String getBangdou() {
		return bangdou;
	}
	public String getBangdou_deduction() {
		return bangdou_deduction;
	}
	public List<JiaofeilistEntity> getJiaofeilist() {
		return jiaofeilist;
	}
	public String getTotalnrevlfmny() {
		return totalnrevlfmny;
	}
	public String getTotalnrevmny() {
		return totalnrevmny;
	}
	public String getUser_name() {
		return user_name;
	}
	public WuyeEntity getWuye() {
		return wuye;
	}
	public void setBangdou(String bangdou) {
		this.bangdou = bangdou;
	}
	public void setBangdou_deduction(String bangdou_deduction) {
		this.bangdou_deduction = bangdou_deduction;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show up here.
	 */
	public void setJiaofeilist(List<JiaofeilistEntity> jiaofeilist) {
		this.jiaofeilist = jiaofeilist;
	}
	public void setTotalnrevlfmny(String totalnrevlfmny) {
		this.totalnrevlfmny = totalnrevlfmny;
	}
	public void setTotalnrevmny(String totalnrevmny) {
		this.totalnrevmny = totalnrevmny;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setWuye(WuyeEntity wuye) {
		this.wuye = wuye;
	}
	
	/**
	 * Static nested, so it can be created without an outer EstatePayDetail. Unlike the outer
	 * class, it does not extend Base.
	 */
	public static class WuyeEntity {
		public String PK_HOUSECUSID;
		public String VBUILDINGNAME;
		public String PK_HOUSEID;
		public String VHCODE;
		public String VNAME;
		public String PK_MANAGEMENTSECID;
		
		public String getPK_HOUSECUSID() {
			return PK_HOUSECUSID;
		}
		public String getPK_HOUSEID() {
			return PK_HOUSEID;
		}
		public String getPK_MANAGEMENTSECID() {
			return PK_MANAGEMENTSECID;
		}
		public String getVBUILDINGNAME() {
			return VBUILDINGNAME;
		}
		public String getVHCODE() {
			return VHCODE;
		}
		public String getVNAME() {
			return VNAME;
		}
		/**
		 * The parameter differs from the field only in the case of its first letter, which is why
		 * the unqualified assignment reaches the field. Renaming the parameter to match the field
		 * would make the line assign the parameter to itself and leave the field unchanged. Every
		 * other setter in this class relies on the same difference.
		 */
		public void setPK_HOUSECUSID(String pK_HOUSECUSID) {
			PK_HOUSECUSID = pK_HOUSECUSID;
		}
		public void setPK_HOUSEID(String pK_HOUSEID) {
			PK_HOUSEID = pK_HOUSEID;
		}
		public void setPK_MANAGEMENTSECID(String pK_MANAGEMENTSECID) {
			PK_MANAGEMENTSECID = pK_MANAGEMENTSECID;
		}
		public void setVBUILDINGNAME(String vBUILDINGNAME) {
			VBUILDINGNAME = vBUILDINGNAME;
		}
		public void setVHCODE(String vHCODE) {
			VHCODE = vHCODE;
		}
		public void setVNAME(String vNAME) {
			VNAME = vNAME;
		}
		
	}
	
	/**
	 * One row of the list, static nested like WuyeEntity. Its pk_housecusid and pk_managementsecid
	 * are separate from the same-named WuyeEntity fields, and nothing here keeps them equal.
	 */
	public static class JiaofeilistEntity {
		public String months;
		public String nrevlfmny;
		public String pk_receivablesid;
		public String pk_faretyname;
		public String nmny;
		public String code;
		public String pk_customerid;
		public String nrevmny;
		public String total_price;
		public String pk_corp;
		public String nlatefeemny;
		public String pk_housecusid;
		public String pk_managementsecid;
		public String pk_faretypeid;
		/**
		 * Kept as a String rather than a boolean, so tests on it are string comparisons, and null
		 * is a further possible state.
		 */
		public String isChecked;
		public String msg;
		public String getCode() {
			return code;
		}
		public String getIsChecked() {
			return isChecked;
		}
		public String getMonths() {
			return months;
		}
		public String getMsg() {
			return msg;
		}
		public String getNlatefeemny() {
			return nlatefeemny;
		}
		public String getNmny() {
			return nmny;
		}
		public String getNrevlfmny() {
			return nrevlfmny;
		}
		public String getNrevmny() {
			return nrevmny;
		}
		public String getPk_corp() {
			return pk_corp;
		}
		public String getPk_customerid() {
			return pk_customerid;
		}
		public String getPk_faretyname() {
			return pk_faretyname;
		}
		public String getPk_faretypeid() {
			return pk_faretypeid;
		}
		public String getPk_housecusid() {
			return pk_housecusid;
		}
		public String getPk_managementsecid() {
			return pk_managementsecid;
		}
		public String getPk_receivablesid() {
			return pk_receivablesid;
		}
		public String getTotal_price() {
			return total_price;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public void setIsChecked(String isChecked) {
			this.isChecked = isChecked;
		}
		public void setMonths(String months) {
			this.months = months;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public void setNlatefeemny(String nlatefeemny) {
			this.nlatefeemny = nlatefeemny;
		}
		public void setNmny(String nmny) {
			this.nmny = nmny;
		}
		public void setNrevlfmny(String nrevlfmny) {
			this.nrevlfmny = nrevlfmny;
		}
		public void setNrevmny(String nrevmny) {
			this.nrevmny = nrevmny;
		}
		public void setPk_corp(String pk_corp) {
			this.pk_corp = pk_corp;
		}
		public void setPk_customerid(String pk_customerid) {
			this.pk_customerid = pk_customerid;
		}
		public void setPk_faretyname(String pk_faretyname) {
			this.pk_faretyname = pk_faretyname;
		}
		public void setPk_faretypeid(String pk_faretypeid) {
			this.pk_faretypeid = pk_faretypeid;
		}
		public void setPk_housecusid(String pk_housecusid) {
			this.pk_housecusid = pk_housecusid;
		}
		public void setPk_managementsecid(String pk_managementsecid) {
			this.pk_managementsecid = pk_managementsecid;
		}
		public void setPk_receivablesid(String pk_receivablesid) {
			this.pk_receivablesid = pk_receivablesid;
		}
		public void setTotal_price(String total_price) {
			this.total_price = total_price;
		}
		
	}
}
