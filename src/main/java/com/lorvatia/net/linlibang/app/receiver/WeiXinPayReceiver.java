package com.lorvatia.net.linlibang.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every broadcast it receives to one optional listener; with no listener set, broadcasts
 * are dropped.
 */
public class WeiXinPayReceiver extends BroadcastReceiver {

	public static final String WEI_XI_PAY_CALLBACK = "WEI_XI_PAY_CALLBACK";
	public static final String WEI_XI_PAY_CALLBACK_KEY = "WEI_XI_PAY_CALLBACK_KEY";

	private WeiXinPayReceiver$OnWXPayReceiveListener onWXPayReceiveListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (onWXPayReceiveListener != null) {
			onWXPayReceiveListener.onWXPayReceive(context, intent);
		}
	}

	/**
	 * Despite its name, this returns the pay listener.
	 */
	public WeiXinPayReceiver$OnWXPayReceiveListener getOnPhotoReceiveListener() {
		return onWXPayReceiveListener;
	}

	public void setOnWXPayReceiveListener(WeiXinPayReceiver$OnWXPayReceiveListener onWXPayListener) {
		this.onWXPayReceiveListener = onWXPayListener;
	}
}
