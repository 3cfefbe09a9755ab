package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.view.View;
import android.widget.LinearLayout;

/** The area or category filter tapped: its choices drop down, or close when they are open. */
class FilterClickListener implements View.OnClickListener {
	private final ShopCouponsListActivity activity;

	FilterClickListener(ShopCouponsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean open = (Boolean) v.getTag();
		activity.dismissPopup();
		if (!open) {
			v.setTag(true);
			activity.showPopup((LinearLayout) v);
		}
	}
}
