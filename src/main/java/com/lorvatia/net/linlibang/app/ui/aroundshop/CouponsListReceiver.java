package com.lorvatia.net.linlibang.app.ui.aroundshop;

/** The coupons list's receiver (see CouponsReceiver). */
class CouponsListReceiver extends CouponsReceiver {
	CouponsListReceiver(ShopCouponsListActivity activity) {
		super(activity.handler);
	}
}
