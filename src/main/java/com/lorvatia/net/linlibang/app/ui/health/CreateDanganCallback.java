package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Answer of Health/createDanganID: the new file joins the list and its pages open to be filled in
 * (no "showDetail": there is nothing saved to load yet).
 */
class CreateDanganCallback extends RequestCallBack<String> {
	private final HealthFileActivity activity;

	CreateDanganCallback(HealthFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			HealthFileActivity.DanganID id = HealthFileActivity.DanganID.parse(responseInfo.result);
			if (!id.isOK()) {
				AppContext.showToast(id.msg);
				return;
			}
			activity.onPullDownToRefresh(null);
			Bundle bundle = new Bundle();
			bundle.putString("id", id.getData());
			UIHelper.jumpTo(activity, HealthAddFileActivity.class, bundle);
		} catch (AppException e) {
			e.makeToast(activity);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppException.network(error).makeToast(activity);
	}
}
