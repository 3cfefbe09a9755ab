/*
 * Sends the phone-recharge requests through AppRequest, each built from
 * BaseParams.getDefaultParams with no module or channel field. getChargeInfo and
 * getOrderDetailInfo pass a TypeToken, so the response is parsed into PhoneChargeInfo or
 * PhoneChargeOrderDetailInfo. deleteOrder and orderRefund pass no type and use the typeless
 * buildRequest overload.
 */
package com.lorvatia.net.linlibang.app.api;

import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.model.PhoneChargeInfo;
import com.lorvatia.net.linlibang.app.model.PhoneChargeOrderDetailInfo;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.lang.reflect.Type;

/**
 * 手机充值相关
 */

public class PhoneChargeApi extends BaseParams {
    /**
     * 手机充值获取相应支持的套餐信息。
     */
    public static void getChargeInfo(final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<PhoneChargeInfo>>() {
        }.getType();
        // The default params are sent as they are; this request has no arguments of its own.
        HttpParams params = BaseParams.getDefaultParams();
        AppRequest.buildRequest(URLs.PHONE_CHARGEINFO, params, type, callback);
    }

    /**
     * 获取充值订单详情
     */
    public static void getOrderDetailInfo(String orderSn, String mType, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<PhoneChargeOrderDetailInfo>>() {
        }.getType();
        HttpParams params = BaseParams.getDefaultParams();
        // The orderSn argument is sent under the key order_id, with mType under mtype.
        params.put("order_id",orderSn);
        params.put("mtype", mType);
        AppRequest.buildRequest(URLs.PHONE_CHARGE_ORDER_DETAIL, params, type, callback);
    }

    /**
     * 删除订单
     */
    public static void deleteOrder(String orderIds, final ResultCallback callback) {
        HttpParams params = BaseParams.getDefaultParams();
        // Delete and refund send the same order_id field and differ only in URL.
        params.put("order_id", orderIds);
        AppRequest.buildRequest(URLs.PHONE_CHARGE_ORDER_DELETE, params, callback);
    }

    /**
     * 申请退款
     */
    public static void orderRefund(String orderIds, final ResultCallback callback) {
        HttpParams params = BaseParams.getDefaultParams();
        params.put("order_id", orderIds);
        AppRequest.buildRequest(URLs.PHONE_CHARGE_ORDER_REFUND, params, callback);
    }


}
