package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;

/** Answer of Health/bloodPressureTest: the reading's assessment is shown under the form. */
class BloodPressureCallback extends AnswerCallBack {
	private final BloodPressureFragment fragment;

	BloodPressureCallback(BloodPressureFragment fragment) {
		super(fragment.getActivity(), false);
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.showLoadingDlg("正在评估...");
	}

	@Override
	protected void hideLoading() {
		fragment.hideLoadingDlg();
	}

	@Override
	protected void onAnswer(String json) throws AppException {
		BloodPressureFragment.BloodPressureResult result = BloodPressureFragment.BloodPressureResult.parse(json);
		if (result.isOK()) {
			fragment.result = result;
			fragment.showResult();
		} else {
			AppContext.showToast(result.msg);
		}
	}
}
