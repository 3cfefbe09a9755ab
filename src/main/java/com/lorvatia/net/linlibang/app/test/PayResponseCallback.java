package com.lorvatia.net.linlibang.app.test;

import android.app.Activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * Answer of the temporary pay page's request: the server's message is shown, RESULT_OK is set when
 * the server accepted the payment, and the page closes either way.
 */
final class PayResponseCallback extends RequestCallBack<String> {

	private final TempPayActivity activity;

	PayResponseCallback(TempPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.hideLoadingDlg();
		try {
			TempPayActivity.TempPayData data = TempPayActivity.TempPayData.parse(responseInfo.result);
			AppContext.showToast(data.msg);
			if (data.isOK()) {
				activity.setResult(Activity.RESULT_OK);
			}
		} catch (AppException e) {
			AppContext.showToast("支付失败");
		}
		activity.finish();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoadingDlg();
		AppContext.showToast("支付失败");
		activity.finish();
	}
}
