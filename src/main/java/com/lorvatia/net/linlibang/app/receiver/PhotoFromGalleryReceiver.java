/*
 * Hands each received broadcast, with its Context and Intent unchanged, to a single
 * OnPhotoReceiveListener that the owner sets.
 */
package com.lorvatia.net.linlibang.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhotoFromGalleryReceiver extends BroadcastReceiver {
    private OnPhotoReceiveListener onPhotoReceiveListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before setOnPhotoReceiveListener is called are dropped, and a
        // second call replaces the first listener.
        if (onPhotoReceiveListener != null)
            onPhotoReceiveListener.onPhotoReceive(context, intent);
    }

    public OnPhotoReceiveListener getOnPhotoReceiveListener() {
        return onPhotoReceiveListener;
    }

    public void setOnPhotoReceiveListener(OnPhotoReceiveListener onPhotoReceiveListener) {
        this.onPhotoReceiveListener = onPhotoReceiveListener;
    }

    public static interface OnPhotoReceiveListener {
        public void onPhotoReceive(Context context, Intent intent);
    }
}
