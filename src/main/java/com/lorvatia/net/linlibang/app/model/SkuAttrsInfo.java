/*
 * Describes one spec attribute and its selectable values, held as a list that starts empty.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * 规格
 * 
 */
public class SkuAttrsInfo extends Base {

	public String attr_id;// 规格id
	public String attr_name;// 规格名字
	public ArrayList<Info> sku_attr_values = new ArrayList<Info>();// 规格属性列表

	/**
	 * Each Info pairs one value id with its display text.
	 */
	public static class Info extends Base {
		public String sku_attr_value_id;// 单个规格属性id
		public String sku_attr_value;// 单个规格的属性
	}
}
