package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Answer of Health/bloodPressureTest: the reading's assessment is shown under the form. */
class BloodPressureCallback extends RequestCallBack<String> {
	private final BloodPressureFragment fragment;

	BloodPressureCallback(BloodPressureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.showLoadingDlg("正在评估...");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		fragment.hideLoadingDlg();
		try {
			BloodPressureFragment.BloodPressureResult result = BloodPressureFragment.BloodPressureResult.parse(responseInfo.result);
			if (result.isOK()) {
				fragment.result = result;
				fragment.showResult();
			} else {
				AppContext.showToast(result.msg);
			}
		} catch (AppException e) {
			e.makeToast(fragment.getActivity());
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.hideLoadingDlg();
		AppException.network(error).makeToast(fragment.getActivity());
	}
}
