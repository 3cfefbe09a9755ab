/*
 * Order fields default to empty strings but goods_list starts null, and GoodsList is an inner
 * class needing an enclosing instance.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * 水站历史订单
 * 
 */
public class LinlidaojiaWaterHistroy {

	public String id = "";
	public String status = "";
	public String add_time = "";

	public ArrayList<GoodsList> goods_list;

	public class GoodsList {

		public String goods_name = "";
		public String goods_icon = "";
		public String goods_id = "";
		public String goods_num = "";
		public String goods_sku_id = "";
		public String is_gift = "";
	}
}
