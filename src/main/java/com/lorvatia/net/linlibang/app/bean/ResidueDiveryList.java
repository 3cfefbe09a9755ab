package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * Parses a response whose data is a JSON array of records, each naming a product and a gift with
 * their remaining quantities as text, and exposes that array through getSize and getItem. getItem
 * narrows its return type to Data, so callers get the record type without a cast.
 */
public class ResidueDiveryList extends ResultList {
	/**
	 * Set up by the implicit no-arg constructor that Gson calls, so a response without data gives
	 * a size of 0.
	 */
	private ArrayList<Data> data = new ArrayList<Data>();

	public static ResidueDiveryList parse(String jsonStr) throws AppException {
		ResidueDiveryList list = new ResidueDiveryList();
		try {
			list = (ResidueDiveryList) gson.fromJson(jsonStr, ResidueDiveryList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}

	public ArrayList<Data> getData() {
		return this.data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Data getItem(int index) {
		return this.data.get(index);
	}
	
	public static class Data extends Result {
		/**
		 * Every field starts null: the constructor sets only owner, and Gson, finding no no-arg
		 * constructor here, does not run it.
		 */
		private String id;
		private String image;
		private String product_name;
		private String remain_product_quantity;
		private String gift_name;
		private String remain_gift_quantity;
		final ResidueDiveryList owner;

		public Data(ResidueDiveryList owner) {
			this.owner = owner;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getProduct_name() {
			return product_name;
		}

		public void setProduct_name(String product_name) {
			this.product_name = product_name;
		}

		public String getRemain_product_quantity() {
			return remain_product_quantity;
		}

		public void setRemain_product_quantity(String remain_product_quantity) {
			this.remain_product_quantity = remain_product_quantity;
		}

		public String getGift_name() {
			return gift_name;
		}

		public void setGift_name(String gift_name) {
			this.gift_name = gift_name;
		}

		public String getRemain_gift_quantity() {
			return remain_gift_quantity;
		}

		public void setRemain_gift_quantity(String remain_gift_quantity) {
			this.remain_gift_quantity = remain_gift_quantity;
		}
		
		/**
		 * Identity rests on id alone. For example, two records with id 7 but different quantities
		 * are equal, and two records whose ids are both null are equal too. A subclass instance
		 * never equals a plain Data, because the classes are compared exactly.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;
			Data data = (Data) o;
			if (id != null ? !id.equals(data.id) : data.id != null)
				return false;
			return true;
		}
	}
}
