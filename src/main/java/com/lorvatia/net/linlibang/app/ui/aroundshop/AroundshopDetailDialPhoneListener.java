package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** "Call this number?" answered yes on a shop's detail: the dialer opens with the shop's phone. */
class AroundshopDetailDialPhoneListener implements View.OnClickListener {
	private final AroundshopDetailActivity activity;

	AroundshopDetailDialPhoneListener(AroundshopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.detail.getData().getPhone())));
	}
}
