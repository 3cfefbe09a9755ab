package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.EstateBangdingList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** The user's bound houses; then the question types are asked for. Without a house the verification hint shows. */
class BangdingListCallback extends RequestCallBack<String> {
	private final EstateServiceActivity activity;

	BangdingListCallback(EstateServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			EstateBangdingList res = EstateBangdingList.parse(responseInfo.result);
			if (res.isOK() && res.getSize() > 0) {
				activity.bangdingList = res;
				activity.bangdingListData = res;
				activity.getBaoXiuType();
				return;
			}
			AppContext.showToast(res.msg);
		} catch (AppException e) {
			AppContext.showToast("数据解析失败");
		}
		activity.hideLoadingDlg();
		activity.identityHintLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoadingDlg();
		AppContext.showToast("网络异常，稍后再试");
	}
}
