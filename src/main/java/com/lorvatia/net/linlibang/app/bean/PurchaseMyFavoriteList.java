package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A page of the second-hand goods I have favourited (SecondHand/myFavoriteList).
 */
public class PurchaseMyFavoriteList extends RowList<PurchaseMyFavoriteList.MyFavorite> {
	public static PurchaseMyFavoriteList parse(String json) throws AppException {
		return parse(json, PurchaseMyFavoriteList.class);
	}

	/** A favourite (id) of a goods (goods_id) with the goods' seller, texts, pictures and distance. */
	public static class MyFavorite extends Result {
		private String id;
		private String goods_id;
		private String touxiang;
		private String user_name;
		private String add_time;
		private String description;
		private String price;
		private String original_price;
		private String estate_name;
		private String cate_name;
		private String receiving_type;
		private String favorite_time;
		private String distance;
		private ArrayList<String> pic = new ArrayList<String>();

		public String getId() {
			return id;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public String getTouxiang() {
			return touxiang;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getAdd_time() {
			return add_time;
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

		public String getEstate_name() {
			return estate_name;
		}

		public String getCate_name() {
			return cate_name;
		}

		public String getReceiving_type() {
			return receiving_type;
		}

		public String getFavorite_time() {
			return favorite_time;
		}

		public String getDistance() {
			return distance;
		}

		public ArrayList<String> getPic() {
			return pic;
		}
	}
}
