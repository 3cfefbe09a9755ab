package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.bean.EstateServiceType;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** The question types; then the submit and history tabs are shown. */
class BaoxiuTypeCallback extends RequestCallBack<String> {
	private final EstateServiceActivity activity;

	BaoxiuTypeCallback(EstateServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (activity.isDestroyed()) {
			return;
		}
		try {
			EstateServiceType res = EstateServiceType.gson.fromJson(responseInfo.result, EstateServiceType.class);
			if (res.isOK()) {
				activity.serviceType = res;
			} else {
				AppContext.showToast(res.msg);
			}
		} catch (JsonSyntaxException e) {
			AppContext.showToast("数据解析失败");
		}
		activity.initTabs();
		activity.registerImageDeleteReceiver();
		activity.contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoadingDlg();
		AppContext.showToast("网络异常，稍后再试");
	}
}
