/*
 * Coupon event: a tag plus identifiers or payment data filled by the chosen constructor. The data
 * is a group id, a coupon id, an OrderResult with source type, or a MallOrderConfirm with coupon
 * ids and count. String fields default to "", so unset values read as empty rather than null,
 * except fromType. orderResult stays null unless set. isAction always returns true.
 */
package com.lorvatia.net.linlibang.app.event;

import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.OrderResult;

/**
 * 优惠券事件
 *
 */
public class CouponEvent extends BaseEvent {

	/**
	 * 支付
	 */
	public static final String COUPON_PAY = "COUPON_PAY";

	/**
	 * 退款
	 */
	public static final String COUPON_REFUND = "COUPON_REFUND";

	/**
	 * 进行退款操作
	 */
	public static final String COUPON_REFUND_ING = "COUPON_REFUND_ING";

	/**
	 * 支付列表
	 */
	public static final String COUPON_PAY_LIST = "COUPON_PAY_LIST";

	/**
	 * 支付详情
	 */
	public static final String COUPON_PAY_DETAIL = "COUPON_PAY_DETAIL";

	/**
	 * 确认使用
	 */
	public static final String COUPON_CONFIRM_USE = "COUPON_CONFIRM_USE";

	/**
	 * 优惠券 添加收藏
	 */
	public static final String ADD_FAVORITE = "COUPON_ADD_FAVORITE";
	/**
	 * 优惠券取消收藏
	 */
	public static final String CANCEL_FAVORITE = "COUPON_CANCEL_FAVORITE";
	/**
	 * 优惠券付费 收藏列表
	 */
	public static final String COUPON_PAY_FAVORITE_LIST = "COUPON_PAY_FAVORITE_LIST";
	/**
	 * 优惠券删除
	 */
	public static final String COUPON_DELETE = "COUPON_DELETE";
	/**
	 * 优惠券领取
	 */
	public static final String COUPON_HAS_GET = "COUPON_HAS_GET";
	/**
	 * 优惠券失效
	 */
	public static final String COUPON_CAN_NOT_GET = "COUPON_CAN_NOT_GET";
	public String tag = "";
	public String coupon_group_id = "";
	/**
	 * coupon_id is set only by the three-string constructor; the other constructors leave it "".
	 */
	public String coupon_id = "";
	public MallOrderConfirm mallOrderConfirm = null;
	public OrderResult orderResult;
	public String fromType;
	/**
	 * couponIds is read through getCoupon_ids, whose name differs from the field.
	 */
	public String couponIds = "";
	public String couponSize = "";

	public String getCouponSize() {
		return couponSize;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * 退款，查询详情，查询收藏列表等
	 * 
	 * @param tag
	 * @param coupon_group_id
	 */
	public CouponEvent(String tag, String coupon_group_id) {
		super();
		this.tag = tag;
		this.coupon_group_id = coupon_group_id;
	}

	/**
	 * 领取
	 * 
	 * @param tag
	 * @param coupon_group_id
	 * @param coupon_id
	 */
	public CouponEvent(String tag, String coupon_group_id, String coupon_id) {
		super();
		this.tag = tag;
		this.coupon_group_id = coupon_group_id;
		this.coupon_id = coupon_id;
	}

	/**
	 * @return the coupon_group_id
	 */
	public String getCoupon_group_id() {
		return coupon_group_id;
	}

	/**
	 * 支付成功
	 * 
	 * @param tag
	 * @param orderResult
	 * @param fromType
	 */
	public CouponEvent(String tag, OrderResult orderResult, String fromType) {
		super();
		this.tag = tag;
		this.orderResult = orderResult;
		this.fromType = fromType;
	}

	/**
	 * @return the orderResult
	 */
	public OrderResult getOrderResult() {
		return orderResult;
	}

	/**
	 * @return the fromType
	 */
	public String getFromType() {
		return fromType;
	}

	/**
	 * Tag-only form: every payload field keeps its default.
	 */
	public CouponEvent(String tag) {
		super();
		this.tag = tag;
	}

	/**
	 * @return the mallOrderConfirm
	 */
	public MallOrderConfirm getMallOrderConfirm() {
		return mallOrderConfirm;
	}

	/**
	 * Both coupon strings are stored as given; an empty or null value is not replaced.
	 */
	public CouponEvent(String tag, MallOrderConfirm mallOrderConfirm, String couponIds, String couponSize) {
		super();
		this.tag = tag;
		this.mallOrderConfirm = mallOrderConfirm;
		this.couponIds = couponIds;
		this.couponSize = couponSize;

	}

	/**
	 * @return the couponIds
	 */
	public String getCoupon_ids() {
		return couponIds;
	}

	/**
	 * @return the coupon_id
	 */
	public String getCoupon_id() {
		return coupon_id;
	}

	/**
	 * Fixed true; actionFlag is ignored.
	 */
	@Override
	public boolean isAction() {
		return true;
	}

}
