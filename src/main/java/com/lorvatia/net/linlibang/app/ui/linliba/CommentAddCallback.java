package com.lorvatia.net.linlibang.app.ui.linliba;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;

/** The answer to a comment sent from the post detail: the field empties and the comments are read again. */
class CommentAddCallback extends RequestCallBack<String> {
	private final LinliBaTieziDetailActivity activity;

	CommentAddCallback(LinliBaTieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.isSending = true;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.isSending = false;
		try {
			Result result = Result.parse(responseInfo.result);
			if (!result.isOK()) {
				AppContext.showToast(result.msg);
				return;
			}
			activity.bottomInputContentEt.setText("");
			activity.hideEmojiAndEdt();
			Intent intent = new Intent("com.llb.app.TIEZILIST_CHANGE");
			intent.putExtra("type", "commlistchanged");
			intent.putExtra("tid", activity.tid);
			activity.sendBroadcast(intent);
			activity.refresh = true;
			activity.loadData(true);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.isSending = false;
		AppContext.showToast(msg);
	}
}
