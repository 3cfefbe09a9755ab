package com.lorvatia.net.linlibang.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 更新下载通知的点击（notification_action）：交给下载服务暂停或继续。
 * The listener is optional; broadcasts that arrive while it is null are dropped silently.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    private OnReceiveListener onReceiveListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check lets the receiver be registered before a listener is set.
        if (onReceiveListener != null)
            onReceiveListener.onReceive(context, intent);
    }

    public OnReceiveListener getOnReceiveListener() {
        return onReceiveListener;
    }

    public void setOnReceiveListener(OnReceiveListener onReceiveListener) {
        this.onReceiveListener = onReceiveListener;
    }

    public static interface OnReceiveListener {
        public void onReceive(Context context, Intent intent);
    }
}
