package com.lorvatia.net.linlibang.app.ui.aroundshop;

/** The coupons list's refresh handler (see CouponsHandler). */
class FilterHandler extends CouponsHandler {
	FilterHandler(ShopCouponsListActivity activity) {
		super(activity);
	}
}
