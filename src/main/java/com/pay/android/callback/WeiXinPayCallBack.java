/*
 * Receives the raw WeChat pay result code as a string.
 */
package com.pay.android.callback;

public interface WeiXinPayCallBack {
    /**
     * 微信支付的回调
     * @param resultCode
     */
    void onWXPay(String resultCode);
}
