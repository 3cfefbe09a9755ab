package com.lorvatia.net.linlibang.app.base;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * A request of an older screen whose answer is text: onAnswer reads it, and an answer it cannot
 * read or a failed request becomes a toast. With loading, the screen's (a BaseActivity's) loading
 * dialog shows while the request runs.
 */
public abstract class AnswerCallBack extends RequestCallBack<String> {
	private final Context context;
	private final boolean loading;

	protected AnswerCallBack(Context context, boolean loading) {
		this.context = context;
		this.loading = loading;
	}

	protected abstract void onAnswer(String json) throws AppException;

	/** Hides the loading dialog before the answer is read and when the request fails. */
	protected void hideLoading() {
		if (loading) {
			((BaseActivity) context).hideLoadingDlg();
		}
	}

	@Override
	public void onStart() {
		if (loading) {
			((BaseActivity) context).showLoadingDlg();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		hideLoading();
		try {
			onAnswer(responseInfo.result);
		} catch (AppException e) {
			e.makeToast(context);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		hideLoading();
		AppException.network(error).makeToast(context);
	}
}
