package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;

/** A coupon taken or deleted elsewhere (REFRESH_DATA_*): the coupons list loads again from page one. */
class CouponsHandler extends Handler {
	private final ReconstructListActivity activity;

	CouponsHandler(ReconstructListActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadData(true);
	}
}
