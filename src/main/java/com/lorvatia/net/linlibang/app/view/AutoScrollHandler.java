package com.lorvatia.net.linlibang.app.view;

import android.os.Handler;

/** The forum banner's timer, on the main thread. */
class AutoScrollHandler extends Handler {
	AutoScrollHandler(LinliquanBannerView view) {
	}
}
