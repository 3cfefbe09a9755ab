package com.lorvatia.net.linlibang.app.ui.linliba;

import android.view.View;

/** "No network, tap to retry" on someone's page: loads the page again. */
class NoNetworkClickListener implements View.OnClickListener {
	private final LinliBaHisTieActivity activity;

	NoNetworkClickListener(LinliBaHisTieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.loadData(true);
	}
}
