// Stand-in for ShareSDK's UI handler: hands a message to a callback on the main thread.
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    public static void sendMessage(Message msg, Handler.Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.handleMessage(msg));
    }
}
