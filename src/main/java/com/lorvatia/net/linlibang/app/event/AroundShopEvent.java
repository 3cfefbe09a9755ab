/*
 * Coupon event holding a tag and an optional coupon_id; isAction always returns true.
 */
package com.lorvatia.net.linlibang.app.event;

/**
 * 周边商家选择优惠券事件
 *
 */
public class AroundShopEvent extends BaseEvent {


	/**
	 * 领取成功
	 */
	public static final String AROUND_COUPON_GET = "AROUND_COUPON_GET";
	/**
	 * 请求失败，移除优惠券
	 */
	public static final String AROUND_COUPON_DEL = "AROUND_COUPON_DEL";

	/**
	 * The empty-string defaults mean the tag-only constructor leaves coupon_id as "" rather than
	 * null.
	 */
	public String tag = "";
	public String coupon_id = "";

	public AroundShopEvent(String tag, String coupon_id) {
		super();
		this.tag = tag;
		this.coupon_id = coupon_id;
	}

	public AroundShopEvent(String tag) {
		super();
		this.tag = tag;
	}

	/**
	 * @return the coupon_id
	 */
	public String getCoupon_id() {
		return coupon_id;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * Fixed true regardless of actionFlag.
	 */
	@Override
	public boolean isAction() {
		return true;
	}

}
