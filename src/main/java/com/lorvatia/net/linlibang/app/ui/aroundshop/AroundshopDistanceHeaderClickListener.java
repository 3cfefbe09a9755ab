package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.view.View;

import com.lorvatia.net.linlibang.app.utils.UIHelper;

/** The distance screen's banner: the shops' coupons open. */
class AroundshopDistanceHeaderClickListener implements View.OnClickListener {
	private final AroundshopDistanceActitivty activity;

	AroundshopDistanceHeaderClickListener(AroundshopDistanceActitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UIHelper.jumpTo(activity, ShopCouponsListActivity.class);
	}
}
