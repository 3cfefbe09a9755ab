/*
 * Order preview: per-supplier blocks with goods, usable coupons and price, score and discount
 * totals, plus invalid goods, all values as strings.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;
import java.util.List;

public class CartOrder extends Base{
	public String score;
	public String real_total_price;
	public List<CartOrderSuppliers> suppliers;
	public List<CartOrderGoods> invalid_skus;

	/**
	 * The inner classes here are non-static, so each instance is bound to an enclosing CartOrder.
	 */
	public class CartOrderSuppliers extends Base {

		public String bangdou_can_use;
		public String bangdou_discount;
		public List<CouponsItem> can_use_coupons;
		public String consume_score;
		public String coupon_discount;
		public List<CartOrderGoods> goods;
		public String goods_total_price;
		public String real_total_price;
		public String score;
		public String sku_num;
		public String store_name;
		public String supplier_id;
		public String supplier_name;
		public String total_price;
	}

	public class CartOrderGoods extends Base{
        public MallOrderConfirm.Info info;
        /**
         * Starts as an empty list rather than null, until something replaces it.
         */
        public ArrayList<MallOrderConfirm.SkuAttr> sku_attr_values = new ArrayList<>();
        public String supplier_id;
    }
}
