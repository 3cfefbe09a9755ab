package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * Buying one goods now (NewMall/ConfirmOrder): the goods and count, the amount to pay and the most
 * bangdou the order may use.
 */
public class ConfirmOrderList extends Result {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public static ConfirmOrderList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, ConfirmOrderList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class Data extends Base {
		private String amount;
		private String score_deduction;
		private Goods goods = new Goods();

		public String getAmount() {
			return amount;
		}

		public String getScore_deduction() {
			return score_deduction;
		}

		public Goods getGoods() {
			return goods;
		}
	}

	public static class Goods extends Base {
		private String icon;
		private String name;
		private String is_limit;
		private String is_hot;
		private String is_promotion;
		private String price;
		private String original_price;
		private String goos_comment_precent;
		private String comment_count;
		private String num;

		public String getIcon() {
			return icon;
		}

		public String getName() {
			return name;
		}

		public String getIs_limit() {
			return is_limit;
		}

		public String getIs_hot() {
			return is_hot;
		}

		public String getIs_promotion() {
			return is_promotion;
		}

		public String getPrice() {
			return price;
		}

		public String getOriginal_price() {
			return original_price;
		}

		public String getGoos_comment_precent() {
			return goos_comment_precent;
		}

		public String getComment_count() {
			return comment_count;
		}

		public String getNum() {
			return num;
		}
	}
}
