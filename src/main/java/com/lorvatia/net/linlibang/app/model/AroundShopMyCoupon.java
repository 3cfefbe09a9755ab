/*
 * Coupon summary with title, picture, usage window and an is_expire flag, all kept as strings.
 */
package com.lorvatia.net.linlibang.app.model;

public class AroundShopMyCoupon extends Base{

	public String id;
	public String title;
	public String pic;
	public String content;
	public String usage_tip;
	public String use_begin_time;
	public String use_end_time;
	public String is_expire;

}
