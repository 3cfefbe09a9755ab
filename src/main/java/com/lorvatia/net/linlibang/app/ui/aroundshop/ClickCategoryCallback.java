package com.lorvatia.net.linlibang.app.ui.aroundshop;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A chosen category, counted by Around/ClickCategory; nothing shows the answer. */
class ClickCategoryCallback extends RequestCallBack<String> {
	private final AroundshopCategoryChooseActivity activity;

	ClickCategoryCallback(AroundshopCategoryChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
