/*
 * Holds a list of payment history records, each a JiaofeiListEntity whose goods_list carries its
 * own GoodsListEntity lines. This gives a two-level tree that callers walk from the top down. All
 * three classes extend Base and expose public fields plus getters and setters over the same
 * storage. No field is initialized, so lists and strings are null until set. Nothing here
 * validates or parses values, or links them between levels.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class EstatePayHistory extends Base {

	/**
	 * Null until set. The getter returns this reference and the setter stores the caller's list
	 * without copying, so list changes made on either side are shared.
	 */
	public List<JiaofeiListEntity> jiaofei_list;

	public List<JiaofeiListEntity> getJiaofei_list() {
		return jiaofei_list;
	}
	public void setJiaofei_list(List<JiaofeiListEntity> jiaofei_list) {
		this.jiaofei_list = jiaofei_list;
	}

	/**
	 * Static nested and extending Base itself, so each record is a Base just as the outer result
	 * is. It can be created without an EstatePayHistory instance.
	 */
	public static class JiaofeiListEntity extends Base {
		public String bangdou;
		public String bangdouprice;
		public String own_estate_name;
		/**
		 * Times are kept as strings with no format enforced or parsed here, so sorting by them
		 * compares text unless the caller converts them.
		 */
		public String pay_time;
		public String addtime;
		public String erp_isok;
		public String building_name;
		public String pay_noticenum;
		public String payment_id;
		public String house;
		public String is_pay;
		public String realtotalprice;
		/**
		 * setVHCODE assigns without this. because its parameter vHCODE differs from the field only
		 * in case. Renaming that parameter to VHCODE would turn the assignment into a
		 * self-assignment.
		 */
		public String VHCODE;
		public String owner;
		public String monthnum;
		/**
		 * Unlike goods_list, this is a single String rather than a List, so any structure inside
		 * it is left for callers to parse.
		 */
		public String receivablesid_list;
		/**
		 * totalprice, realtotalprice, monthprice, bangdouprice and coupon_deduction_price are
		 * independent strings. No method derives one from the others, so any figure shown must
		 * come from the stored values or from the caller's own arithmetic after parsing.
		 */
		public String totalprice;
		public String user_id;
		public String monthprice;
		public String housecusid;
		public String coupon_deduction_price;
		public String type;
		public String unit;
		public String order_sn;
		/**
		 * The record's own id. GoodsListEntity lines declare their own id, is_pay, erp_isok,
		 * erp_time and order_sn fields, and nothing here copies or checks these between a record
		 * and its lines.
		 */
		public String id;
		public String erp_time;
		/**
		 * Null until set. getGoods_list hands back this same reference and setGoods_list keeps the
		 * caller's list, so edits made through either are visible to both.
		 */
		public List<GoodsListEntity> goods_list;
		public String getAddtime() {
			return addtime;
		}
		public String getBangdou() {
			return bangdou;
		}
		public String getBangdouprice() {
			return bangdouprice;
		}
		public String getBuilding_name() {
			return building_name;
		}
		public String getCoupon_deduction_price() {
			return coupon_deduction_price;
		}
		public String getErp_isok() {
			return erp_isok;
		}
		public String getErp_time() {
			return erp_time;
		}
		public List<GoodsListEntity> getGoods_list() {
			return goods_list;
		}
		public String getHouse() {
			return house;
		}
		public String getHousecusid() {
			return housecusid;
		}
		public String getId() {
			return id;
		}
		public String getIs_pay() {
			return is_pay;
		}
		public String getMonthnum() {
			return monthnum;
		}
		public String getMonthprice() {
			return monthprice;
		}
		public String getOrder_sn() {
			return order_sn;
		}
		public String getOwn_estate_name() {
			return own_estate_name;
		}
		public String getOwner() {
			return owner;
		}
		public String getPay_noticenum() {
			return pay_noticenum;
		}
		public String getPay_time() {
			return pay_time;
		}
		public String getPayment_id() {
			return payment_id;
		}
		public String getRealtotalprice() {
			return realtotalprice;
		}
		public String getReceivablesid_list() {
			return receivablesid_list;
		}
		public String getTotalprice() {
			return totalprice;
		}
		public String getType() {
			return type;
		}
		public String getUnit() {
			return unit;
		}
		public String getUser_id() {
			return user_id;
		}
		public String getVHCODE() {
			return VHCODE;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public void setBangdou(String bangdou) {
			this.bangdou = bangdou;
		}
		public void setBangdouprice(String bangdouprice) {
			this.bangdouprice = bangdouprice;
		}
		public void setBuilding_name(String building_name) {
			this.building_name = building_name;
		}
		public void setCoupon_deduction_price(String coupon_deduction_price) {
			this.coupon_deduction_price = coupon_deduction_price;
		}
		public void setErp_isok(String erp_isok) {
			this.erp_isok = erp_isok;
		}
		public void setErp_time(String erp_time) {
			this.erp_time = erp_time;
		}
		public void setGoods_list(List<GoodsListEntity> goods_list) {
			this.goods_list = goods_list;
		}
		public void setHouse(String house) {
			this.house = house;
		}
		public void setHousecusid(String housecusid) {
			this.housecusid = housecusid;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setIs_pay(String is_pay) {
			this.is_pay = is_pay;
		}
		public void setMonthnum(String monthnum) {
			this.monthnum = monthnum;
		}
		public void setMonthprice(String monthprice) {
			this.monthprice = monthprice;
		}
		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}
		public void setOwn_estate_name(String own_estate_name) {
			this.own_estate_name = own_estate_name;
		}
		public void setOwner(String owner) {
			this.owner = owner;
		}
		public void setPay_noticenum(String pay_noticenum) {
			this.pay_noticenum = pay_noticenum;
		}
		public void setPay_time(String pay_time) {
			this.pay_time = pay_time;
		}
		public void setPayment_id(String payment_id) {
			this.payment_id = payment_id;
		}
		public void setRealtotalprice(String realtotalprice) {
			this.realtotalprice = realtotalprice;
		}
		public void setReceivablesid_list(String receivablesid_list) {
			this.receivablesid_list = receivablesid_list;
		}
		public void setTotalprice(String totalprice) {
			this.totalprice = totalprice;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public void setVHCODE(String vHCODE) {
			VHCODE = vHCODE;
		}
		
		/**
		 * Static nested two levels down, so a line can be built without any outer record. It also
		 * extends Base.
		 */
		public static class GoodsListEntity extends Base {
			public String pk_managementsecid;
			public String is_pay;
			public String erp_isok;
			public String nrevlfmny;
			public String nmny;
			/**
			 * month and months are two separate fields with separate accessors, so setting one
			 * leaves the other unchanged.
			 */
			public String month;
			public String months;
			public String pk_housecusid;
			public String goods_name;
			/**
			 * Stored as text like every other field here. Any numeric use needs parsing by the
			 * caller, and nothing guards against null.
			 */
			public String price;
			public String nrevmny;
			public String pk_corp;
			public String pk_customerid;
			public String pk_receivablesid;
			public String erp_time;
			public String nlatefeemny;
			public String id;
			public String pk_faretypeid;
			public String pk_faretyname;
			/**
			 * Shares only its name with the parent record's order_sn. It is set independently and
			 * can stay null even when the record's value is set.
			 */
			public String order_sn;
			public String getErp_isok() {
				return erp_isok;
			}
			public String getErp_time() {
				return erp_time;
			}
			public String getGoods_name() {
				return goods_name;
			}
			public String getId() {
				return id;
			}
			public String getIs_pay() {
				return is_pay;
			}
			public String getMonth() {
				return month;
			}
			public String getMonths() {
				return months;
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
			public String getOrder_sn() {
				return order_sn;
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
			public String getPrice() {
				return price;
			}
			public void setErp_isok(String erp_isok) {
				this.erp_isok = erp_isok;
			}
			public void setErp_time(String erp_time) {
				this.erp_time = erp_time;
			}
			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}
			public void setId(String id) {
				this.id = id;
			}
			public void setIs_pay(String is_pay) {
				this.is_pay = is_pay;
			}
			public void setMonth(String month) {
				this.month = month;
			}
			public void setMonths(String months) {
				this.months = months;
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
			public void setOrder_sn(String order_sn) {
				this.order_sn = order_sn;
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
			public void setPrice(String price) {
				this.price = price;
			}
			
		}
		
	}
	
}
