package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.view.View;
import android.widget.PopupWindow;

/** The filter's choices closed: the filter counts as closed again. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	private final ShopCouponsListActivity activity;
	private final View filter;

	PopupDismissListener(ShopCouponsListActivity activity, View filter) {
		this.activity = activity;
		this.filter = filter;
	}

	@Override
	public void onDismiss() {
		filter.setTag(false);
	}
}
