package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.app.Activity;
import android.view.View;

/** The success screen's button: back to the service screen. */
class SubmitClickListener implements View.OnClickListener {
	private final Activity activity;

	SubmitClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
