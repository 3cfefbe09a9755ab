/*
 * Parses a JSON response into a list of already-paid property fee orders and exposes them through
 * the ResultList size/item contract. parse gives the whole text to the shared gson instance, which
 * fills data with one house and payer record. Inside data, jiaofei_list holds EstatePayHistory
 * orders, and each order has its own goods_list of Goods fee lines. getSize and getItem both read
 * that same jiaofei_list, so iterating 0..getSize()-1 returns the orders in the order of the JSON
 * array. Gson binds JSON keys to field names as written, so renaming a field here stops it from
 * being filled.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import java.util.ArrayList;

/**
 * 用于显示物业已缴费列表
 */
public class EstatePayHistoryList extends ResultList {
	
	/**
	 * Starts as an empty Data so getData() is non-null on a fresh object; parse replaces it
	 * whenever the JSON has a data key, including with an explicit null.
	 */
	private Data data = new Data();
	/**
	 * Kept as the server's text with a default of ""; nothing here converts it to a number or
	 * compares it with the list size.
	 */
	private String count = "";
	
	
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The instance created first is only a placeholder, because the fromJson result replaces it.
	 * Malformed JSON is logged and reaches callers as an AppException from AppException.json, not
	 * as Gson's own exception.
	 */
	public static EstatePayHistoryList parse(String json) throws AppException {
			EstatePayHistoryList user = new EstatePayHistoryList();
		try {
			// Gson returns null for null or empty input, so a caller can get null back without any
			// exception.
			user = gson.fromJson(json, EstatePayHistoryList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		
		return user;
	}
	
	/**
	 * House and payer header for the paid orders. The upper-case fields match upper-case JSON keys
	 * such as PK_HOUSEID exactly.
	 */
	public class Data {
		private String PK_HOUSECUSID;
		private String VNAME;
		private String VBUILDINGNAME;
		private String VHCODE;
		private String PK_HOUSEID;
		private ArrayList<EstatePayHistory> jiaofei_list ;
		
		/**
		 * Gives code-built objects an empty list. Gson can create this non-static inner class
		 * without running this constructor, so after parse jiaofei_list may still be null when the
		 * key is absent, and getSize allows for that.
		 */
		public Data(){
			jiaofei_list = new ArrayList<EstatePayHistory>();
		}
		
		public ArrayList<EstatePayHistory> getJiaofei_list() {
			return jiaofei_list;
		}

		public void setJiaofei_list(ArrayList<EstatePayHistory> jiaofei_list) {
			this.jiaofei_list = jiaofei_list;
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
	
	/**
	 * One paid order. Every amount, flag and time is kept as the server's string, and goods_list
	 * holds its Goods entries.
	 */
	public class EstatePayHistory extends Result{
		
		private String id;
		
		private String order_sn;//该笔订单的单号
		private String payment_id;
		private String housecusid;
		
		private String user_id;		
		private String receivablesid_list;
		/**
		 * totalprice, bangdouprice and realtotalprice are plain strings; nothing in this class
		 * relates or sums them, so any arithmetic belongs to callers.
		 */
		private String totalprice;
		private String addtime;
		
		private String is_pay;
		private String pay_time;
		private String pay_noticenum;
		
		private String bangdou;
		private String bangdouprice;
		private String realtotalprice;
		private String erp_isok;
		private ArrayList<Goods> goods_list;
		
		/**
		 * As with Data, this list exists only when the constructor runs; an order built by Gson
		 * without goods_list in its JSON can leave it null.
		 */
		public EstatePayHistory(){
			goods_list = new ArrayList<EstatePayHistoryList.Goods>();
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getOrder_sn() {
			return order_sn;
		}
		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}
		public String getPayment_id() {
			return payment_id;
		}
		public void setPayment_id(String payment_id) {
			this.payment_id = payment_id;
		}
		public String getHousecusid() {
			return housecusid;
		}
		public void setHousecusid(String housecusid) {
			this.housecusid = housecusid;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getReceivablesid_list() {
			return receivablesid_list;
		}
		public void setReceivablesid_list(String receivablesid_list) {
			this.receivablesid_list = receivablesid_list;
		}
		public String getTotalprice() {
			return totalprice;
		}
		public void setTotalprice(String totalprice) {
			this.totalprice = totalprice;
		}
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public String getIs_pay() {
			return is_pay;
		}
		public void setIs_pay(String is_pay) {
			this.is_pay = is_pay;
		}
		public String getPay_time() {
			return pay_time;
		}
		public void setPay_time(String pay_time) {
			this.pay_time = pay_time;
		}
		public String getPay_noticenum() {
			return pay_noticenum;
		}
		public void setPay_noticenum(String pay_noticenum) {
			this.pay_noticenum = pay_noticenum;
		}
		public String getBangdou() {
			return bangdou;
		}
		public void setBangdou(String bangdou) {
			this.bangdou = bangdou;
		}
		public String getBangdouprice() {
			return bangdouprice;
		}
		public void setBangdouprice(String bangdouprice) {
			this.bangdouprice = bangdouprice;
		}
		public String getRealtotalprice() {
			return realtotalprice;
		}
		public void setRealtotalprice(String realtotalprice) {
			this.realtotalprice = realtotalprice;
		}
		public String getErp_isok() {
			return erp_isok;
		}
		public void setErp_isok(String erp_isok) {
			this.erp_isok = erp_isok;
		}
		public ArrayList<Goods> getGoods_list() {
			return goods_list;
		}
		public void setGoods_list(ArrayList<Goods> goods_list) {
			this.goods_list = goods_list;
		}		
	}
	
	/**
	 * One fee line inside an order. It carries both the pk_ keys and goods_name, month and price,
	 * and Gson fills only the keys the server actually sends, leaving the rest null.
	 */
	public class Goods extends Result{
		
		private String id;
		private String order_sn;
		private String pk_receivablesid;
		private String months;
		
		private String nlatefeemny;
		private String nmny;
		private String nrevlfmny;
		
		private String nrevmny;
		private String pk_corp;
		private String pk_faretypeid;
		
		private String pk_customerid;
		private String pk_housecusid;
		private String pk_managementsecid;
		private String pk_faretyname;
		private String is_pay;
		
		private String goods_name;
		private String month;
		private String price;
		
		public String getGoods_name() {
			return goods_name;
		}
		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}
		public String getMonth() {
			return month;
		}
		public void setMonth(String month) {
			this.month = month;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getOrder_sn() {
			return order_sn;
		}
		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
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
		public String getIs_pay() {
			return is_pay;
		}
		public void setIs_pay(String is_pay) {
			this.is_pay = is_pay;
		}
		
	}
	
	@Override
	public int getSize() {
		return this.getData().getJiaofei_list() == null ? 0 : this.getData().getJiaofei_list().size();
	}
	
	@Override
	public Result getItem(int position) {
		return this.getData().getJiaofei_list().get(position);		
	}
}
