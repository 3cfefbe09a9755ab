package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Answer of Deliver/deliveryCommit: the server's message; the screen closes once it is accepted. */
class WaterCommitCallback extends RequestCallBack<String> {
	private final WaterOrderActivity activity;

	WaterCommitCallback(WaterOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Result result = Result.parse(responseInfo.result);
			AppContext.showToast(result.msg);
			if (result.isOK()) {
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
