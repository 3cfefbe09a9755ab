package com.pay.android.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeiXinPayReceiver extends BroadcastReceiver {

    public static final String WEI_XI_PAY_CALLBACK = "WEI_XI_PAY_CALLBACK";

    public static final String WEI_XI_PAY_CALLBACK_KEY = "WEI_XI_PAY_CALLBACK_KEY";

    public WeiXinPayCallBack callBack;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String result = intent.getStringExtra(WEI_XI_PAY_CALLBACK_KEY);
            if (callBack != null) {
                callBack.onWXPay(result);
            }
        }
    }

    public void setWeiXinPayCallBack(WeiXinPayCallBack callBack) {
        this.callBack = callBack;
    }
}
