/*
 * Coupon record for a shop. The fields from id to latitude have no initializer and stay null when
 * unset, while the later strings default to an empty string and recv, an int, defaults to 1.
 */
package com.lorvatia.net.linlibang.app.model;

public class AroundShopCoupon extends Base {

	public String id;
	public String pic;
	public String content;
	public String title;
	public String usage_tip;
	public String use_begin_time;
	public String use_end_time;
	public String is_expire;
	public String up_begin_time;
	public String up_end_time;
	public String longtitude;
	public String latitude;
	public int recv = 1;//查看是否领取
	public String coupon_no = "";//优惠券码
	public String instruction = "";//优惠券说明
	public String amount = "";//领取总数量
	public String get_count = "";//已经领取数量
	public String click_count = "";//点击数量
	public String share_count = "";//已经分享数量
	public String is_home_delivery = "";//是否提供外卖服务
	public String is_phone_appoinment = "";//手机预定
	public String is_vip = "";//vip专享
	public String name = "";//店铺名称
	public String icon = "";//头像
	public String is_coupon = "";//优惠
	public String grade = "";//级别
	public String shop_id = "";//店铺id
}
