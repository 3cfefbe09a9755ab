package com.lorvatia.net.linlibang.app.ui.health;

import android.view.View;

/** The top bar's "添加" button of the health files: asks the new file's name. */
class HealthFileAddListener implements View.OnClickListener {
	private final HealthFileActivity activity;

	HealthFileAddListener(HealthFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showEditNameDialog();
	}
}
