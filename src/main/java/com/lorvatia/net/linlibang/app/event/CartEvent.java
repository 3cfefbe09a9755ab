/*
 * Cart event: a tag plus whichever payload the chosen constructor fills. The payload is a
 * CartList, SKU ids, a CartOrder, a module and count, or a CartOrder with coupon count and SKU
 * list. Fields a constructor does not set keep their defaults: null, except coupon_size, which
 * starts empty. isAction always returns false.
 */
package com.lorvatia.net.linlibang.app.event;

import com.lorvatia.net.linlibang.app.model.CartList;
import com.lorvatia.net.linlibang.app.model.CartOrder;
import com.lorvatia.net.linlibang.app.model.CartSkuData;

import java.util.List;

/**
 * 购物车事件
 *
 */
public class CartEvent extends BaseEvent {

	/**
	 * 购物车数量
	 */
	public static final String MALL_CART_NUM = "MALL_CART_NUM";

	/**
	 * 购物车通知
	 */
	public static final String MALL_CART_NOTIFY = "MALL_CART_NOTIFY";

	/**
	 * 购物车刷新
	 */
	public static final String MALL_CART_REFRESH = "MALL_CART_REFRESH";

	/**
	 * 确认购物车开始支付
	 */
	public static final String MALL_CONFIRM_CART_ORDER = "MALL_CONFIRM_CART_ORDER";

	/**
	 * 选择所有商品
	 */
	public static final String MALL_CART_CANCLE_CHECK = "MALL_CART_CANCLE_CHECK";
	/**
	 * 选中购物车优惠券
	 */
	public static final String MALL_COUPON_CONFIRM_USE = "MALL_COUPON_CONFIRM_USE";

	public String tag;
	public CartList cartList;
	public String goods_sku_ids;
	public String module;
	public String num;
	public CartOrder cartOrder;
	// 优惠券回使用调中转页时用
	public List<CartSkuData> cartSkuDatas;
	/**
	 * Starts as "", so events built without coupon data never hold null here.
	 */
	public String coupon_size = "";

	public CartEvent(String tag) {
		super();
		this.tag = tag;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * 刷新事件
	 * 
	 * @param tag
	 * @param cartList
	 */
	public CartEvent(String tag, CartList cartList) {
		super();
		this.tag = tag;
		this.cartList = cartList;
	}

	/**
	 * 刷新购物车
	 * 
	 * @param tag
	 * @param goods_sku_ids
	 */
	public CartEvent(String tag, String goods_sku_ids) {
		super();
		this.tag = tag;
		this.goods_sku_ids = goods_sku_ids;
	}

	public CartEvent(String tag, CartOrder cartOrder) {
		super();
		this.tag = tag;
		this.cartOrder = cartOrder;
	}

	/**
	 * module and num are kept as strings, with no conversion or range check.
	 */
	public CartEvent(String tag, String module, String num) {
		super();
		this.tag = tag;
		this.module = module;
		this.num = num;
	}

	/**
	 * 优惠券回调中转页，选择之后回事件
	 * 
	 * @param tag
	 * @param cartOrder
	 * @param coupon_size
	 * @param cartSkuDatas
	 */
	public CartEvent(String tag, CartOrder cartOrder, String coupon_size,
			List<CartSkuData> cartSkuDatas) {
		super();
		this.tag = tag;
		this.cartOrder = cartOrder;
		this.coupon_size = coupon_size;
		this.cartSkuDatas = cartSkuDatas;
	}

	/**
	 * Fixed false; actionFlag is ignored.
	 */
	@Override
	public boolean isAction() {
		return false;
	}
}
