package com.lorvatia.net.linlibang.app.ui.aroundshop;

import com.lorvatia.net.linlibang.app.bean.ShopCouponsList.Data;

/** The coupons list's take (see CouponGetCallback). */
class CouponListGetCallback extends CouponGetCallback {
	CouponListGetCallback(ShopCouponsListActivity activity, Data item) {
		super(activity, item);
	}
}
