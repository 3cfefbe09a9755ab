/*
 * Parses a JSON response into a list of CategoryListCommodity entries, each a set of text fields
 * describing one goods item, and exposes them by position through getSize and getItem. parse
 * delegates the whole string to gson. On malformed input the JsonSyntaxException is printed and
 * rethrown wrapped by AppException.json.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class CategoryListCommodityList extends ResultList{
	/**
	 * Starts empty, so input without a "data" key gives getSize 0 rather than failing.
	 */
	private ArrayList<CategoryListCommodityList.CategoryListCommodity> data = new ArrayList<CategoryListCommodityList.CategoryListCommodity>();

	public ArrayList<CategoryListCommodityList.CategoryListCommodity> getData() {
		return data;
	}

	public void setData(ArrayList<CategoryListCommodityList.CategoryListCommodity> data) {
		this.data = data;
	}


	@Override
	public int getSize() {
		return getData().size();
	}

	@Override
	public Result getItem(int i) {
		// Indexes straight into data, so i must lie in 0..getSize()-1, otherwise ArrayList throws
		// IndexOutOfBoundsException.
		return getData().get(i);
	}
	
	public static CategoryListCommodityList parse(String json)throws AppException{
		// Placeholder only: it is replaced by the Gson result and never returned.
		CategoryListCommodityList commodityList = new CategoryListCommodityList();
		try{
			commodityList = gson.fromJson(json, CategoryListCommodityList.class);
			
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return commodityList;
	}

	/**
	 * Describes one listed goods item. Every field is a String, so prices, counts, stock and flags
	 * stay text, and any arithmetic or comparison on them needs parsing by the caller. The ""
	 * initialisers take effect only for objects built with the constructor. Gson finds no
	 * no-argument constructor, so it allocates parsed entries without running the initialisers,
	 * and a key missing from the JSON leaves that field null, not empty.
	 */
	public static class CategoryListCommodity extends Result {
		/**
		 * Back-reference to the containing list; it stays null on entries Gson creates, because
		 * the constructor that sets it is not run.
		 */
		final CategoryListCommodityList owner;
		/**
		 * Renaming any of these fields changes which JSON key Gson reads into it.
		 */
		private String goods_id = "";
		private String name = "";
		private String icon = "";
		private String original_price = "";
		private String price = "";
		private String good_comment_count = "";
		private String medium_comment_count = "";
		private String bad_comment_count = "";
		private String comment_count = "";
		private String is_limit = "";
		private String is_hot = "";
		private String is_promotion = "";
		private String stock = "";
		private String sale_type = "";
		private String limit_buy = "";
		private String branch_no = "";
		private String item_subno = "";

		public CategoryListCommodity(CategoryListCommodityList commodityList) {
			owner = commodityList;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getOriginal_price() {
			return original_price;
		}

		public void setOriginal_price(String original_price) {
			this.original_price = original_price;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getGood_comment_count() {
			return good_comment_count;
		}

		public void setGood_comment_count(String good_comment_count) {
			this.good_comment_count = good_comment_count;
		}

		public String getMedium_comment_count() {
			return medium_comment_count;
		}

		public void setMedium_comment_count(String medium_comment_count) {
			this.medium_comment_count = medium_comment_count;
		}

		public String getBad_comment_count() {
			return bad_comment_count;
		}

		public void setBad_comment_count(String bad_comment_count) {
			this.bad_comment_count = bad_comment_count;
		}

		public String getComment_count() {
			return comment_count;
		}

		public void setComment_count(String comment_count) {
			this.comment_count = comment_count;
		}

		public String getIs_limit() {
			return is_limit;
		}

		public void setIs_limit(String is_limit) {
			this.is_limit = is_limit;
		}

		public String getIs_hot() {
			return is_hot;
		}

		public void setIs_hot(String is_hot) {
			this.is_hot = is_hot;
		}

		public String getIs_promotion() {
			return is_promotion;
		}

		public void setIs_promotion(String is_promotion) {
			this.is_promotion = is_promotion;
		}

		public String getStock() {
			return stock;
		}

		public void setStock(String stock) {
			this.stock = stock;
		}

		public String getSale_type() {
			return sale_type;
		}

		public void setSale_type(String sale_type) {
			this.sale_type = sale_type;
		}

		public String getLimit_buy() {
			return limit_buy;
		}

		public void setLimit_buy(String limit_buy) {
			this.limit_buy = limit_buy;
		}

		public String getBranch_no() {
			return branch_no;
		}

		public void setBranch_no(String branch_no) {
			this.branch_no = branch_no;
		}

		public String getItem_subno() {
			return item_subno;
		}

		public void setItem_subno(String item_subno) {
			this.item_subno = item_subno;
		}

	}
}
