/*
 * A broadcast receiver that first hands each received intent to an optional raw listener. It then
 * takes the string extra under WEI_XI_PAY_CALLBACK_KEY and passes it to an optional
 * WeiXinPayCallBack. The owner sets both listeners, and either may stay null.
 */
package com.pay.android.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeiXinPayReceiver extends BroadcastReceiver {

    /**
     * Callback handed the raw context and intent of each pay broadcast.
     */
    public interface OnWXPayReceiveListener {
        void onWXPayReceive(Context context, Intent intent);
    }

    /**
     * onReceive never checks the intent action, so every intent delivered to this receiver is
     * handled the same way.
     */
    public static final String WEI_XI_PAY_CALLBACK = "WEI_XI_PAY_CALLBACK";

    public static final String WEI_XI_PAY_CALLBACK_KEY = "WEI_XI_PAY_CALLBACK_KEY";

    public WeiXinPayCallBack callBack;

    private OnWXPayReceiveListener onWXPayReceiveListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onWXPayReceiveListener != null) {
            onWXPayReceiveListener.onWXPayReceive(context, intent);
        }
        // A null intent skips the result callback; an intent without the extra passes null to
        // onWXPay.
        if (intent != null) {
            String result = intent.getStringExtra(WEI_XI_PAY_CALLBACK_KEY);
            if (callBack != null) {
                callBack.onWXPay(result);
            }
        }
    }

    /**
     * Despite its name, this returns the pay listener.
     */
    public OnWXPayReceiveListener getOnPhotoReceiveListener() {
        return onWXPayReceiveListener;
    }

    public void setOnWXPayReceiveListener(OnWXPayReceiveListener onWXPayListener) {
        this.onWXPayReceiveListener = onWXPayListener;
    }

    public void setWeiXinPayCallBack(WeiXinPayCallBack callBack) {
        this.callBack = callBack;
    }
}
