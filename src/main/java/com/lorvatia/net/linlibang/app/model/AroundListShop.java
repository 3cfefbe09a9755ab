package com.lorvatia.net.linlibang.app.model;

/**
 * @description 商圈-商铺列表
 */
public class AroundListShop extends Base {

	/**
	 * Every flag and number here is a string, so compare against "1" and never against an integer.
	 */
	public String id; //商铺id
	public String name; //商铺名称
	public String icon; //商铺头像
	public String is_coupon; //0 无折扣/优惠  1 有折扣/优惠
	public String grade; //商铺评级
	public String category_id;//商铺类型id
	public String is_home_delivery; //1是可以外卖
	/**
	 * Read in the same 1/0 style as the other flags.
	 */
	public String is_phone_appoinment; //商铺可预订
	public String is_vip; // 1是vip商铺
	public String distance;  //距离
	public String business_hour; //营业时间
	public String address; //商铺地址
	public String province;//商铺所属省
	public String city;//商铺所属市
	public String district;//商铺所属区
}
