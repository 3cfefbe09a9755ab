package com.lorvatia.net.linlibang.app.model;

/**
 * Same data as AroundShopCoupon, but recv is a string and nothing has a default, so any missing
 * key is null.
 */
public class AroundShopCouponInfo extends Base {
	
	public String id;
	public String coupon_base_id;
	public String title;
	public String pic;
	public String usage_tip;//使用规则
	public String content;//优惠内容
	public String instruction;//优惠说明
	public String up_begin_time;//审核开始时间
	public String up_end_time;//审核结束时间
	public String use_begin_time;//使用开始时间
	public String use_end_time;//使用结束时间
	public String amount;//发放总量
	/**
	 * Unlike AroundShopCoupon.recv, this is a string, so compare it as text.
	 */
	public String recv;//是否领取
	public String shop_id;//商铺id
	public String coupon_no;//优惠券编号
	public String get_count;//已领取数量
	public String click_count;//点击数量
	public String share_count;//分享数量
	
	public String is_home_delivery;//是否提供外卖服务 1是可以外卖
	public String is_phone_appoinment;//手机预定 1是可以手机预定
	public String is_vip;//vip专享 1是vip专享
	public String name;//商铺名称
	public String icon;//商铺头像
	public String is_coupon;//0 无折扣/优惠  1 有折扣/优惠
	public String grade;//商铺等级/评级
}
