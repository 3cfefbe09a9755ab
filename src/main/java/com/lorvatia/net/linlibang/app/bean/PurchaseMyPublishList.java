package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A page of the second-hand goods I have published (SecondHand/myGoodsList).
 */
public class PurchaseMyPublishList extends RowList<PurchaseMyPublishList.MyPublish> {
	public static PurchaseMyPublishList parse(String json) throws AppException {
		return parse(json, PurchaseMyPublishList.class);
	}

	/** One of my goods: texts, views, pictures and whether its free refresh is used ("1"). */
	public static class MyPublish extends Result {
		private String id;
		private String description;
		private String price;
		private String original_price;
		private String pv;
		private String is_refresh;
		private ArrayList<String> pic = new ArrayList<String>();

		public String getId() {
			return id;
		}

		public String getDescription() {
			return description;
		}

		public String getPrice() {
			return price;
		}

		public String getOriginal_price() {
			return original_price;
		}

		public String getPv() {
			return pv;
		}

		public String getIs_refresh() {
			return is_refresh;
		}

		public ArrayList<String> getPic() {
			return pic;
		}
	}
}
