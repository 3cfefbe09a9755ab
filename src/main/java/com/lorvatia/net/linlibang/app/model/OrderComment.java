/*
 * Describes one ordered goods item as shown for commenting. Its chosen SKU attributes are in
 * sku_attr_values, which is null until set.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * Description     : 订单评论信息
 */
public class OrderComment extends Base{
	public String id;
	public String icon;
	public String name;
	public String is_comment;
	public String content;
	public String goods_sku_id;
	public String grade;
	public String order_id;
	public String goods_id;
	public ArrayList<Attr> sku_attr_values;
	public class Attr {
		public String goods_sku_id;
		public String attr_name;
		public String attr_value;
	}
}
