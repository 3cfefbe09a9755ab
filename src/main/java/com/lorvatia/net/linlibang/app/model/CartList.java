/*
 * Cart contents: active skus grouped under suppliers, invalid_skus kept apart, and count,
 * count_active and amount held as strings.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.common.Check;

import java.util.ArrayList;
import java.util.List;

public class CartList extends Base {

	public String count_active;
	public List<CartSkus> invalid_skus;
	public List<CartSuppliers> suppliers;
	public String count;
	public String amount;
	//商家的整合
	public class CartSuppliers extends Base {

		public String id;
		public String name;
		public String store_name;
		public List<CartSkus> skus;
	}

	/**
	 * A non-static inner class, so each instance is bound to an enclosing CartList.
	 */
	public class CartSkus extends Base {

		public String is_check;
		public String num;
		public MallOrderConfirm.Info info;
		public ArrayList<MallOrderConfirm.SkuAttr> sku_attr_values = new ArrayList<>();
		public String editIsCheck ="0";

		/**
		 * Yields "0" whenever Check.isEmpty reports editIsCheck empty, even after setEditIsCheck
		 * stored an empty value.
		 */
		public String getEditIsCheck() {
			if (Check.isEmpty(editIsCheck)){
				return "0";
			}
			return editIsCheck;
		}

		public void setEditIsCheck(String editIsCheck) {
			this.editIsCheck = editIsCheck;
		}
	}


}
