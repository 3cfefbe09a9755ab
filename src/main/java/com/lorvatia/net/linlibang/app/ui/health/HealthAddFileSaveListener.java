package com.lorvatia.net.linlibang.app.ui.health;

import android.view.View;

/** The top bar's "保存" button of a health file: the page shown saves, and the screen closes once it is saved. */
class HealthAddFileSaveListener implements View.OnClickListener {
	private final HealthAddFileActivity activity;

	HealthAddFileSaveListener(HealthAddFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveAction(true);
	}
}
