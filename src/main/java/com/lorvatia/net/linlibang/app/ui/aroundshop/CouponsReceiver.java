package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/** A coupon taken, deleted or all deleted: the screen's handler is told which. */
class CouponsReceiver extends BroadcastReceiver {
	private final Handler handler;

	CouponsReceiver(ShopCouponsActivity activity) {
		this(activity.handler);
	}

	CouponsReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ShopCouponsListActivity.COUPONS_GET_ACTION.equals(action)) {
			handler.sendEmptyMessage(ShopCouponsListActivity.REFRESH_DATA_GET);
		} else if (ShopCouponsListActivity.COUPONS_DELETE_ACTION.equals(action)) {
			handler.sendEmptyMessage(ShopCouponsListActivity.REFRESH_DATA_DELETE);
		} else if (ShopCouponsListActivity.COUPONS_DELETE_ALL_ACTION.equals(action)) {
			handler.sendEmptyMessage(ShopCouponsListActivity.REFRESH_DATA_DELETE_ALL);
		}
	}
}
