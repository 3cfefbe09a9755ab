package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.os.Handler;
import android.os.Looper;

/** The coupon detail's handler on the main thread; no message is sent to it. */
class DetailHandler extends Handler {
	private final AroundShopCouponDetail activity;

	DetailHandler(AroundShopCouponDetail activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
