package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.view.View;

/** The distance screen's confirm button: the distance and category go back, as on back. */
class AroundshopDistanceRightClickListener implements View.OnClickListener {
	private final AroundshopDistanceActitivty activity;

	AroundshopDistanceRightClickListener(AroundshopDistanceActitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
