package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * 规格sku具体信息
 * 
 */
public class SkuInfo extends Base {

	/**
	 * Starts empty. Per the field comments, the seckill fields may be absent when there is no
	 * seckill, so they can stay null.
	 */
	public ArrayList<String> attr_value_id = new ArrayList<String>();
	public String goods_sku_id;// 商品的sku标识
	public String is_seckill;// 是否参加秒杀
	/**
	 * Stays null when the item is not in a seckill.
	 */
	public String seckill_id;// 秒杀商品id（如果没有参加秒杀，则没有id返回）
	public String seckill_buy_quota_each_person;// 限时秒杀每人每天限购物数量
	public String seckill_buy_quota_each_day;// 限时秒杀每天限购物数量
	public String seckill_begin_time;// 活动开始时间
	public String seckill_end_time;// 活动结束时间
	public String is_coupon;// 是否参加抵消卷
	public String is_remind;// 是否参加预约
	public String seckill_price;// 商品秒杀价格（如果没有参加秒杀，则没有该字段返回）
	public String seckill_stock;// 商品秒杀数量（如果没有参加秒杀，则没有该字段返回）
	public String price;// 商品现价
	public String stock;// 商品库存
	public String pic;// 商品的sku图片
}
