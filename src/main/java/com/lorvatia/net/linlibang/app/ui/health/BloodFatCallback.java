package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;

/** Answer of Health/bloodFattest: the reading's assessment is shown under the form. */
class BloodFatCallback extends AnswerCallBack {
	private final BloodFatFragment fragment;

	BloodFatCallback(BloodFatFragment fragment) {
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
		BloodFatFragment.BloodFatResult result = BloodFatFragment.BloodFatResult.parse(json);
		if (result.isOK()) {
			fragment.result = result;
			fragment.showResult();
		} else {
			AppContext.showToast(result.msg);
		}
	}
}
