package com.lorvatia.net.linlibang.app.ui.health;

import android.view.View;

import com.lorvatia.net.linlibang.app.utils.UIHelper;

/** The top bar's "健康档案" button of the health screen: opens the user's health files. */
class HealthActivityTopBarListener implements View.OnClickListener {
	private final HealthActivity activity;

	HealthActivityTopBarListener(HealthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UIHelper.jumpTo(activity, HealthFileActivity.class);
	}
}
