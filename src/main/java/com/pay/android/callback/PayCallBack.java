package com.pay.android.callback;

import com.pay.android.PayType;

/**
 * 功能 :支付的回调
 */
public interface PayCallBack {
    /**
     * 支付成功
     * @param type
     */
    void onPaySuccess(PayType type);

    /**
     * 支付失败
     * @param type
     */
    void onPayFail(PayType type);

    /**
     * 取消支付
     * @param type
     */
    void onPayCancel(PayType type);
}
