package com.lorvatia.net.linlibang.app.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Callback handed the raw context and intent of each pay broadcast.
 */
public interface WeiXinPayReceiver$OnWXPayReceiveListener {
	public void onWXPayReceive(Context context, Intent intent);
}
