/*
 * Forwards every broadcast it receives to one optional listener, passing the context and intent
 * unchanged; with no listener set, broadcasts are dropped. The two string constants are public
 * names for callers, and this receiver never reads them.
 */
package com.lorvatia.net.linlibang.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeiXinPayReceiver extends BroadcastReceiver {

	public interface OnWXPayReceiveListener {
		public void onWXPayReceive(Context context, Intent intent);
	}

	public static final String WEI_XI_PAY_CALLBACK = "WEI_XI_PAY_CALLBACK";
	public static final String WEI_XI_PAY_CALLBACK_KEY = "WEI_XI_PAY_CALLBACK_KEY";

	private OnWXPayReceiveListener onWXPayReceiveListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (onWXPayReceiveListener != null) {
			onWXPayReceiveListener.onWXPayReceive(context, intent);
		}
	}

	/**
	 * Returns the same listener that setOnWXPayReceiveListener stored.
	 */
	public OnWXPayReceiveListener getOnPhotoReceiveListener() {
		return onWXPayReceiveListener;
	}

	public void setOnWXPayReceiveListener(OnWXPayReceiveListener onWXPayListener) {
		this.onWXPayReceiveListener = onWXPayListener;
	}
}
