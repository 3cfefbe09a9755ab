package com.lorvatia.net.linlibang.app.ui.linliba;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Tie/AddRead from the topic list: the server counts the read, its answer is not needed. */
class ReadMarkCallback extends RequestCallBack<String> {
	ReadMarkCallback(LinlibaTopicActivity activity) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
