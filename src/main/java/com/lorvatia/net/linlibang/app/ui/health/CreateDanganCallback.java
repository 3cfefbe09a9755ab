package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;

/**
 * Answer of Health/createDanganID: the new file joins the list and its pages open to be filled in
 * (no "showDetail": there is nothing saved to load yet).
 */
class CreateDanganCallback extends AnswerCallBack {
	private final HealthFileActivity activity;

	CreateDanganCallback(HealthFileActivity activity) {
		super(activity, false);
		this.activity = activity;
	}

	@Override
	protected void onAnswer(String json) throws AppException {
		HealthFileActivity.DanganID id = HealthFileActivity.DanganID.parse(json);
		if (!id.isOK()) {
			AppContext.showToast(id.msg);
			return;
		}
		activity.onPullDownToRefresh(null);
		Bundle bundle = new Bundle();
		bundle.putString("id", id.getData());
		UIHelper.jumpTo(activity, HealthAddFileActivity.class, bundle);
	}
}
