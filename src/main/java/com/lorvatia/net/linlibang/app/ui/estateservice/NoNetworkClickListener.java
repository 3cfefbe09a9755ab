package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.view.View;

/** "No network, tap to retry" on a report's detail: asks for it again. */
class NoNetworkClickListener implements View.OnClickListener {
	private final EstateServiceHistoryActivity activity;

	NoNetworkClickListener(EstateServiceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.showLoadingDlg("正在加载中");
		activity.getDetailImformation();
	}
}
