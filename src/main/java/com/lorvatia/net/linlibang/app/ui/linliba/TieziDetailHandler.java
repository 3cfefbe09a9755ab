package com.lorvatia.net.linlibang.app.ui.linliba;

import android.os.Handler;

/** The post detail's handler; it holds its screen and posts its delayed work on the main thread. */
class TieziDetailHandler extends Handler {
	private final LinliBaTieziDetailActivity activity;

	TieziDetailHandler(LinliBaTieziDetailActivity activity) {
		this.activity = activity;
	}
}
