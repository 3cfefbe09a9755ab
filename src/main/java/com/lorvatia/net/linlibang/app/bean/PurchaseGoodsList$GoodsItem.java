package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;

/**
 * 团购物品条目
 */
public class PurchaseGoodsList$GoodsItem extends Result {
	public String id;
	public ArrayList<String> pic = new ArrayList<String>();
	public ArrayList<String> picBig = new ArrayList<String>();
	public String pic_thumb;
	public String price;
	public String original_price;
	public String cate_name;
	public String receiving_type;
	public String last_refresh_time;
	public String description;
	public String estate_name;
	public String user_name;
	public String touxiang;
	public String distance;
}
