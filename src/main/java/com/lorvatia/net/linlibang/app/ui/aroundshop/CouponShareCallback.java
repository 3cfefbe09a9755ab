package com.lorvatia.net.linlibang.app.ui.aroundshop;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A shared coupon, counted by Coupon/couponShare; nothing shows the answer. */
class CouponShareCallback extends RequestCallBack<String> {
	private final AroundShopCouponDetail activity;

	CouponShareCallback(AroundShopCouponDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
