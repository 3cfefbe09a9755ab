package com.pay.android;

/**
 * 功能 :支付渠道, 支付回调按它分辨结果码
 */
public enum PayType {
    ALIPAY, UPPAY, WXPAY, ALLINPAY, ALLINALIPAY, ALLINWXPAY
}
