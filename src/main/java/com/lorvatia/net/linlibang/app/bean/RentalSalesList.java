/*
 * Parses rental and sale listings from JSON through the shared Gson instance.
 * RentalSalesList.parse reads a paged response whose data object carries a count string and a list
 * of RentalSales, and getSize and getItem expose that list to list views. RentalSales.parse reads
 * a single-record response instead: because RentalSales extends Result and holds a field of its
 * own type, the top-level code and msg land on the outer object, and a nested data object becomes
 * a second RentalSales reached through getData().
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 租售信息列表
 * 
 */
public class RentalSalesList extends ResultList {
	/**
	 * This instance is kept whenever the JSON omits data, since Gson runs the implicit no-arg
	 * constructor and this initializer with it.
	 */
	private Data data = new Data(this);

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		// Counts only the entries actually parsed into the list, not the count string sent in the
		// response.
		return getData().getList().size();
	}

	@Override
	public Result getItem(int position) {
		return getData().getList().get(position);
	}

	public static class Data {
		/**
		 * Kept as text exactly as sent; nothing here turns it into a number.
		 */
		private String count;
		private ArrayList<RentalSales> list;
		final RentalSalesList owner;

		/**
		 * Gson cannot call this constructor because it needs an owner, so a Data built from JSON
		 * keeps count and list null when those keys are absent; these defaults hold only for the
		 * instance made by the field initializer.
		 */
		public Data(RentalSalesList owner) {
			this.owner = owner;
			this.count = "";
			this.list = new ArrayList<RentalSales>();
		}

		public String getCount() {
			return this.count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public ArrayList<RentalSales> getList() {
			return this.list;
		}

		public void setList(ArrayList<RentalSales> list) {
			this.list = list;
		}
	}

	public static class RentalSales extends Result {
		private String id;
		private String estate_id;
		private String type;
		private String zujin_id;
		private String fangjia_id;
		private String huxing_id;
		private String tel;
		private String pic1;
		private String pic2;
		private String pic3;
		private String thumb;
		private String descript;
		private String content;
		private String monthaveprice;
		private String lastmonthprice;
		private String wuyefee;
		private String niandai;
		private String jiaotong;
		private String is_effect;
		private String addtime;
		private String sort;
		private String huxing_name;
		private String fangjia_name;
		private String zujin_name;
		private String address;
		private String name;
		/**
		 * The constructor does not set this field, so it is null unless the parsed JSON has a data
		 * object; for a single-record response it holds the record, while the outer object carries
		 * code and msg.
		 */
		private RentalSales data;

		/**
		 * Gson uses this public no-arg constructor, so every text field the JSON leaves out reads
		 * as an empty string rather than null; data is the one field left null.
		 */
		public RentalSales() {
			this.id = "";
			this.estate_id = "";
			this.type = "";
			this.zujin_id = "";
			this.fangjia_id = "";
			this.huxing_id = "";
			this.tel = "";
			this.pic1 = "";
			this.pic2 = "";
			this.pic3 = "";
			this.thumb = "";
			this.descript = "";
			this.content = "";
			this.monthaveprice = "";
			this.lastmonthprice = "";
			this.wuyefee = "";
			this.niandai = "";
			this.jiaotong = "";
			this.is_effect = "";
			this.addtime = "";
			this.sort = "";
			this.huxing_name = "";
			this.fangjia_name = "";
			this.zujin_name = "";
			this.address = "";
			this.name = "";
		}

		/**
		 * The instance made first is always replaced by Gson's result. Only JsonSyntaxException is
		 * logged and rethrown as AppException; any other failure from Gson propagates unchanged.
		 */
		public static RentalSales parse(String jsonStr) throws AppException {
			RentalSales rsDetails = new RentalSales();
			try {
				rsDetails = (RentalSales) gson.fromJson(jsonStr, RentalSales.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
			return rsDetails;
		}

		public RentalSales getData() {
			return this.data;
		}

		public void setData(RentalSales data) {
			this.data = data;
		}

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			// Unlike the estate beans, the setters here store the argument as given, so passing
			// null does set the field to null.
			this.name = name;
		}

		public String getAddress() {
			return this.address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getHuxing_name() {
			return this.huxing_name;
		}

		public void setHuxing_name(String huxing_name) {
			this.huxing_name = huxing_name;
		}

		public String getFangjia_name() {
			return this.fangjia_name;
		}

		public void setFangjia_name(String fangjia_name) {
			this.fangjia_name = fangjia_name;
		}

		public String getZujin_name() {
			return this.zujin_name;
		}

		public void setZujin_name(String zujin_name) {
			this.zujin_name = zujin_name;
		}

		public String getId() {
			return this.id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getEstate_id() {
			return this.estate_id;
		}

		public void setEstate_id(String estate_id) {
			this.estate_id = estate_id;
		}

		public String getType() {
			return this.type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getZujin_id() {
			return this.zujin_id;
		}

		public void setZujin_id(String zujin_id) {
			this.zujin_id = zujin_id;
		}

		public String getFangjia_id() {
			return this.fangjia_id;
		}

		public void setFangjia_id(String fangjia_id) {
			this.fangjia_id = fangjia_id;
		}

		public String getHuxing_id() {
			return this.huxing_id;
		}

		public void setHuxing_id(String huxing_id) {
			this.huxing_id = huxing_id;
		}

		public String getTel() {
			return this.tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getPic1() {
			return this.pic1;
		}

		public void setPic1(String pic1) {
			this.pic1 = pic1;
		}

		public String getPic2() {
			return this.pic2;
		}

		public void setPic2(String pic2) {
			this.pic2 = pic2;
		}

		public String getPic3() {
			return this.pic3;
		}

		public void setPic3(String pic3) {
			this.pic3 = pic3;
		}

		public String getThumb() {
			return this.thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getDescript() {
			return this.descript;
		}

		public void setDescript(String descript) {
			this.descript = descript;
		}

		public String getContent() {
			return this.content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getMonthaveprice() {
			return this.monthaveprice;
		}

		public void setMonthaveprice(String monthaveprice) {
			this.monthaveprice = monthaveprice;
		}

		public String getLastmonthprice() {
			return this.lastmonthprice;
		}

		public void setLastmonthprice(String lastmonthprice) {
			this.lastmonthprice = lastmonthprice;
		}

		public String getWuyefee() {
			return this.wuyefee;
		}

		public void setWuyefee(String wuyefee) {
			this.wuyefee = wuyefee;
		}

		public String getNiandai() {
			return this.niandai;
		}

		public void setNiandai(String niandai) {
			this.niandai = niandai;
		}

		public String getJiaotong() {
			return this.jiaotong;
		}

		public void setJiaotong(String jiaotong) {
			this.jiaotong = jiaotong;
		}

		public String getIs_effect() {
			return this.is_effect;
		}

		public void setIs_effect(String is_effect) {
			this.is_effect = is_effect;
		}

		public String getAddtime() {
			return this.addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getSort() {
			return this.sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}
	}

	/**
	 * Follows the same flow as RentalSales.parse but for the list shape; the pre-built list is
	 * discarded in favour of whatever Gson returns.
	 */
	public static RentalSalesList parse(String jsonStr) throws AppException {
		RentalSalesList list = new RentalSalesList();
		try {
			list = (RentalSalesList) gson.fromJson(jsonStr, RentalSalesList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}
}
