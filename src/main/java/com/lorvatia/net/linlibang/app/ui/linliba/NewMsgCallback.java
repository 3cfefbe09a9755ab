package com.lorvatia.net.linlibang.app.ui.linliba;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.LinlibaNewMsgInfo;

/** The new comments, likes and private messages: kept for the menu and counted on the top bar. */
class NewMsgCallback extends RequestCallBack<String> {
	private final LinlibaTopicActivity activity;

	NewMsgCallback(LinlibaTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			LinlibaNewMsgInfo info = LinlibaNewMsgInfo.parse(responseInfo.result);
			if (!info.isOK())
				return;
			activity.newMsgInfo = info;
			activity.linliquan_topbar.configNewMsgNum(info);
			if (activity.menu != null)
				activity.menu.configMsgNumberAndViewVisable(info);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
