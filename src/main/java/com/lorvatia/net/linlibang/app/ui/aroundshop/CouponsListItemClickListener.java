package com.lorvatia.net.linlibang.app.ui.aroundshop;

/** The coupons list's row taps (see CouponItemClickListener). */
class CouponsListItemClickListener extends CouponItemClickListener {
	CouponsListItemClickListener(ShopCouponsListActivity activity) {
		super(activity);
	}
}
