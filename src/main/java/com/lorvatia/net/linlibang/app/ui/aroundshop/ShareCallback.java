package com.lorvatia.net.linlibang.app.ui.aroundshop;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/** A coupon shared: the share is counted on the server. */
class ShareCallback implements PlatformActionListener {
	private final AroundShopCouponDetail activity;

	ShareCallback(AroundShopCouponDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		activity.couponShare();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
