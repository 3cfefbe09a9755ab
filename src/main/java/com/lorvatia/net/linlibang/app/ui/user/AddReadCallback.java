package com.lorvatia.net.linlibang.app.ui.user;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Tie/AddRead from the post search: the read is counted by the server, its answer is not needed. */
class AddReadCallback extends RequestCallBack<String> {
	AddReadCallback(LinlibaTieziSearchFragment fragment) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
