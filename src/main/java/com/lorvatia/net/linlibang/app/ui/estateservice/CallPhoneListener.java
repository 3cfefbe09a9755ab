package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The confirm dialog's OK: calls the property service line. */
class CallPhoneListener implements View.OnClickListener {
	private final Activity activity;

	CallPhoneListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4005550100")));
	}
}
