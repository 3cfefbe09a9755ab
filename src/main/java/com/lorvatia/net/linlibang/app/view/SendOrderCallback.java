package com.lorvatia.net.linlibang.app.view;

import android.content.Intent;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Answer of an action on an order row: on success every order tab hears of it by the
 * SHOPORDERLIST_CHANGE broadcast (with the bill number) and drops the order.
 */
class SendOrderCallback extends RequestCallBack<String> {
    private final UpDoorOrderItemView itemView;
    private final String method;

    SendOrderCallback(UpDoorOrderItemView itemView, String method) {
        this.itemView = itemView;
        this.method = method;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            Result result = Result.parse(responseInfo.result);
            AppContext.showToast(result.msg);
            if (result.isOK()) {
                Intent intent = new Intent("com.llb.app.SHOPORDERLIST_CHANGE");
                intent.putExtra("order_id", itemView.currentOrder.getBillno());
                intent.putExtra("type", method.endsWith("orderCancel") ? "cancel" : "delete");
                itemView.getContext().sendBroadcast(intent);
            }
        } catch (AppException e) {
            e.makeToast(itemView.getContext());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppException.network(error).makeToast(itemView.getContext());
    }
}
