package com.lorvatia.net.linlibang.app.ui.linliba;

import android.view.View;

/** The back arrow of the search screen closes it. */
class BackClickListener implements View.OnClickListener {
	private final LinlibaTopicSearcActivity activity;

	BackClickListener(LinlibaTopicSearcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
