package com.lorvatia.net.linlibang.app.ui.aroundshop;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** The shops seen on the shops-nearby tabs, counted by Around/ClickShop; nothing shows the answer. */
class ClickShopCallback extends RequestCallBack<String> {
	private final AroundShopActivity activity;

	ClickShopCallback(AroundShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
