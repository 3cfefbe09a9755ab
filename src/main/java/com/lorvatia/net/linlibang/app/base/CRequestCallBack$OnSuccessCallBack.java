package com.lorvatia.net.linlibang.app.base;

import android.os.Message;

/**
 * Receives the raw response body and the Message given when the request was made.
 */
public interface CRequestCallBack$OnSuccessCallBack {
    public void onSuccessCallBack(String result, Message msg);
}
