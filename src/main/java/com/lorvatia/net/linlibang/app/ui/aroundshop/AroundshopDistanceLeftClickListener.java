package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.view.View;

/** The distance screen's cancel button: it closes with no result, so the old distance stays. */
class AroundshopDistanceLeftClickListener implements View.OnClickListener {
	private final AroundshopDistanceActitivty activity;

	AroundshopDistanceLeftClickListener(AroundshopDistanceActitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
