package com.pay.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.NativeUtil;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.DES;
import com.lorvatia.net.linlibang.app.model.PayPrepareResult;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.util.WxMiniProgramUtil;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能 :调起各支付渠道; 支付宝的结果在这里交给PayCallBackEvent, 银联和通联的结果回到
 * onActivityResult(handlePayCallback), 微信的结果由WXPayEntryActivity广播给WeiXinPayReceiver
 */
public class PayUtils {

    public Activity activity;

    public String orderSn;

    public String module;

    public PayCallBack callBack;

    public PayUtils(Activity activity, String orderSn, String module, PayCallBack callBack) {
        this.activity = activity;
        this.orderSn = orderSn;
        this.module = module;
        this.callBack = callBack;
    }

    public void payByAliPay(final PayPrepareResult prepareResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(prepareResult.pay_info, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new PayCallBackEvent(PayType.ALIPAY, result.get("resultStatus"), orderSn, module).payAction(callBack);
                    }
                });
            }
        }).start();
    }

    // mode "00"为银联正式环境
    public void payByUpPay(String tn) {
        UPPayAssistEx.startPay(activity, null, null, tn, "00");
    }

    public void payByWXPay(PayPrepareResult prepareResult) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, prepareResult.appid);
        api.registerApp(prepareResult.appid);
        PayReq req = new PayReq();
        req.appId = prepareResult.appid;
        req.partnerId = prepareResult.mch_id;
        req.prepayId = prepareResult.prepay_id;
        req.nonceStr = prepareResult.nonce_str;
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = prepareResult.package_value;
        req.sign = prepareResult.sign;
        api.sendReq(req);
    }

    public void payByAllinPay(PayPrepareResult prepareResult) {
        APPayAssistEx.startPay(activity, new Gson().toJson(prepareResult.allinpayInfo), prepareResult.mode);
    }

    // 光大银行的支付页面
    public void payByEverbrightBank(PayPrepareResult prepareResult) {
        Map<String, String> params = new HashMap<>();
        params.put("url", prepareResult.url);
        params.put("title", "光大支付");
        params.put("module", "EVERBRIGHT_BANK_PAYMENT");
        params.put(WebViewActivity.KEY_ORDER_SN, orderSn);
        params.put(WebViewActivity.KEY_PAYMENT_MODULE, module);
        AppContext.context().jump(activity, "common.WebViewActivity", params);
    }

    public void payByWeixinMiniProgram(PayPrepareResult prepareResult) {
        WxMiniProgramUtil.launchWxMiniProgram(activity, prepareResult.appid, prepareResult.url);
    }

    // 只有一种支付方式时不弹列表, 直接预支付
    public void payPrepare(Activity activity, String orderSn, final String payWay) {
        HttpParams params = BaseParams.getDefaultParams();
        params.put("pay_way", payWay);
        params.put("order_sn", orderSn);
        params.put("user_id", AppContext.context().getUserId_2());
        AppRequest.buildRequest(URLs.PAY_PREPAY, params, new TypeToken<BaseResult<PayPrepareResult>>(){}.getType(), new ResultCallback<BaseResult<PayPrepareResult>>() {
            @Override
            public void onResponse(BaseResult<PayPrepareResult> result) {
                if (!result.isHasData()) {
                    BaseApplication.showToast(result.msg);
                    return;
                }
                try {
                    pay(payWay, result.data);
                } catch (Exception e) {
                    BaseApplication.showToast("支付失败");
                }
            }
        });
    }

    private void pay(String payWay, PayPrepareResult prepareResult) throws Exception {
        switch (payWay) {
            case "1":
                prepareResult.pay_info = DES.decryptDES(prepareResult.pay_info, NativeUtil.getEncryAndDecryKey(5, "DES"));
                payByAliPay(prepareResult);
                break;
            case "2":
                payByUpPay(prepareResult.prepay_id);
                break;
            case "3":
            case "5":
                prepareResult.sign = DES.decryptDES(prepareResult.sign, NativeUtil.getEncryAndDecryKey(5, "DES"));
                payByWXPay(prepareResult);
                break;
            case "4":
                payByAllinPay(prepareResult);
                break;
            case "7":
                payByEverbrightBank(prepareResult);
                break;
            default:
                break;
        }
    }

    /**
     * 银联(pay_result)和通联(allinpay_result)回到onActivityResult的支付结果
     */
    public static void handlePayCallback(Intent data, String orderSn, String module, PayCallBack callBack) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null) return;
        if (extras.containsKey("pay_result")) {
            new PayCallBackEvent(PayType.UPPAY, extras.getString("pay_result"), orderSn, module).payAction(callBack);
        } else if (extras.containsKey(APPayAssistEx.RESULT_KEY)) {
            new PayCallBackEvent(PayType.ALLINPAY, extras.getString(APPayAssistEx.RESULT_KEY), orderSn, module).payAction(callBack);
        }
    }
}
