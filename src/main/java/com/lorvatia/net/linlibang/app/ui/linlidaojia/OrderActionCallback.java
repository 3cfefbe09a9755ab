package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.content.Intent;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Answer of an action on the shown order (Deliver/orderCancel, Deliver/orderDel): on success the
 * order lists hear of it by the SHOPORDERLIST_CHANGE broadcast and the detail closes.
 */
class OrderActionCallback extends RequestCallBack<String> {
	private final UpDoorOrderDetail activity;
	private final String action;

	OrderActionCallback(UpDoorOrderDetail activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Result result = Result.parse(responseInfo.result);
			AppContext.showToast(result.msg);
			if (result.isOK()) {
				Intent intent = new Intent("com.llb.app.SHOPORDERLIST_CHANGE");
				intent.putExtra("order_id", activity.orderList.getData().get(0).getBillno());
				intent.putExtra("type", action.endsWith("orderCancel") ? "cancel" : "delete");
				activity.sendBroadcast(intent);
				activity.finish();
			}
		} catch (AppException e) {
			e.makeToast(activity);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppException.network(error).makeToast(activity);
	}
}
