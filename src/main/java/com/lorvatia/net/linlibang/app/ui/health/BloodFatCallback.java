package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Answer of Health/bloodFattest: the reading's assessment is shown under the form. */
class BloodFatCallback extends RequestCallBack<String> {
	private final BloodFatFragment fragment;

	BloodFatCallback(BloodFatFragment fragment) {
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
			BloodFatFragment.BloodFatResult result = BloodFatFragment.BloodFatResult.parse(responseInfo.result);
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
