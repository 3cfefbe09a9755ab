package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.view.View;

/** The dimmed area below the filter's choices tapped: they close. */
class PopupClickListener implements View.OnClickListener {
	private final ShopCouponsListActivity activity;

	PopupClickListener(ShopCouponsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
	}
}
