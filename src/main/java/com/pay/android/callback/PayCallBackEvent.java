/*
 * Turns the raw result code from a payment SDK into success, failure or cancel handling for one
 * order. Each outcome shows a toast and may call an optional PayCallBack; success and failure also
 * post a pay event to the server. A caller builds the object with the pay type, code, order number
 * and module, may attach a ResultCallback for the report request, then calls payAction. How the
 * code is read depends on payType. Cancel is never reported, and some codes only show a toast.
 */
package com.pay.android.callback;

import android.content.Context;
import android.text.TextUtils;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.pay.android.PayType;

import java.lang.reflect.Type;

public class PayCallBackEvent {

    /**
     * Event code sent as pay_event when a payment succeeds; reportPayEvent only posts events equal
     * to this or payFailEvent.
     */
    public final String paySuccessEvent = "2";

    public final String payFailEvent = "3";

    public PayCallBack callBack;

    public PayType payType;

    /**
     * Raw SDK code, whose form depends on payType: "9000" means success for the Alipay types,
     * "success" for UPPAY, "0" for the WeChat types.
     */
    public String resultCode;

    public String orderSn;

    public String module;

    /**
     * Receives the server response to the pay event report; if it is left null, getResultCallback
     * installs one that does nothing.
     */
    public ResultCallback resultCallback;

    public Context context;

    public PayCallBackEvent(PayType payType, String resultCode, String orderSn, String module) {
        super();
        this.payType = payType;
        this.resultCode = resultCode;
        this.orderSn = orderSn;
        this.module = module;
    }

    public void addPayResultCallback(final ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Lazily creates a callback that ignores the response, so the report request always gets a
     * non-null callback even when addPayResultCallback was never called; the created instance is
     * kept for later reports.
     */
    private ResultCallback getResultCallback() {
        if (resultCallback == null) {
            resultCallback = new ResultCallback() {
                @Override
                public void onResponse(Object response) {

                }
            };
        }
        return resultCallback;
    }

    public void payAction() {
        payAction(null);
    }

    /**
     * The callback is stored before the empty check, so it is replaced even when nothing is
     * dispatched; an empty or null resultCode returns with no toast, callback or report.
     */
    public void payAction(PayCallBack callBack) {
        this.callBack = callBack;
        if (Check.isEmpty(resultCode)) {
            return;
        }
        switch (payType) {
            case ALIPAY:
            case ALLINALIPAY:
                // For example, "9000" leads to handleSuccess, which shows a toast, reports "2" and
                // calls onPaySuccess. "8000" and "6002" only show a toast, so no callback fires
                // and nothing is reported. Any unlisted code counts as a failure.
                if (TextUtils.equals(resultCode, "9000")) {
                    handleSuccess();
                } else if (TextUtils.equals(resultCode, "8000")) {
                    BaseApplication.showToast("支付结果确认中");
                } else if (TextUtils.equals(resultCode, "4000")) {
                    handleFail();
                } else if (TextUtils.equals(resultCode, "6001")) {
                    handleCancel();
                } else if (TextUtils.equals(resultCode, "6002")) {
                    BaseApplication.showToast("网络连接出错");
                } else {
                    handleFail();
                }
                break;
            case UPPAY:
                // Matching ignores case, so "SUCCESS" also succeeds; unknown strings fall through
                // to failure.
                if ("success".equalsIgnoreCase(resultCode)) {
                    handleSuccess();
                } else if ("fail".equalsIgnoreCase(resultCode)) {
                    handleFail();
                } else if ("cancel".equalsIgnoreCase(resultCode)) {
                    handleCancel();
                } else {
                    handleFail();
                }
                break;
            case WXPAY:
            case ALLINWXPAY:
                // "0" is success, "-1" is fail and "-2" is cancel; anything else, such as "-5", is
                // treated and reported as a failure.
                if (resultCode.equalsIgnoreCase("0")) {
                    handleSuccess();
                } else if (resultCode.equalsIgnoreCase("-1")) {
                    handleFail();
                } else if (resultCode.equalsIgnoreCase("-2")) {
                    handleCancel();
                } else {
                    handleFail();
                }
                break;
            case ALLINPAY:
            	// Only this exact string, in any case, succeeds and "1" cancels; every other value
            	// fails and is reported.
            	if ("allinpay_pay_success".equalsIgnoreCase(resultCode)) {
            		handleSuccess();
            	} else if ("1".equalsIgnoreCase(resultCode)) {
            		handleCancel();
            	} else {
            		handleFail();
            	}
            	break;
            // Other pay types get no toast, no callback and no report.
            default:
                break;
        }
    }

    // 支付成功的回调事件
    private void handleSuccess() {
        BaseApplication.showToast("支付成功");
        // The server report starts before the caller's callback, so a callback that throws cannot
        // stop it.
        reportPayEvent(paySuccessEvent, orderSn, module);
        if (callBack != null) {
            callBack.onPaySuccess(payType);
        }
    }

    // 支付失败的回调事件
    private void handleFail() {
        BaseApplication.showToast("支付失败");
        reportPayEvent(payFailEvent, orderSn, module);
        if (callBack != null) {
            callBack.onPayFail(payType);
        }
    }

    // 取消支付的回调事件
    private void handleCancel() {
        // Unlike success and failure, a cancellation is not reported to the server.
        BaseApplication.showToast("您已经取消了支付");
        if (callBack != null) {
            callBack.onPayCancel(payType);
        }
    }

    /**
     * 上报支付事件
     *
     * @param orderSn
     * @param payEvent
     * @param module
     */
    @SuppressWarnings("unchecked")
    private void reportPayEvent(String payEvent, String orderSn, String module) {
        // Only the success and fail event codes pass; any other value returns without a request.
        if (!(Check.compareString(payEvent, paySuccessEvent) || Check.compareString(payEvent, payFailEvent))) {
            return;
        }
        // The response is parsed as BaseResult<Base>, and the default params are extended with
        // pay_event, order_sn and module.
        Type type = new TypeToken<BaseResult<Base>>(){}.getType();
        HttpParams params = BaseParams.getDefaultParams();
        params.put("pay_event", payEvent);
        params.put("order_sn", orderSn);
        params.put("module", module);
        AppRequest.buildRequest(URLs.PAY_SET_PAY_EVENT, params, type, getResultCallback());
    }
}
