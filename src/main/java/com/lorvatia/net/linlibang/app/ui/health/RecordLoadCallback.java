package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.HealthRecord;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Answer of Health/getRecord: the file's saved pages, then the file types to show them in. */
class RecordLoadCallback extends RequestCallBack<String> {
	private final HealthAddFileActivity activity;

	RecordLoadCallback(HealthAddFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			HealthRecord record = HealthRecord.parse(responseInfo.result);
			if (!record.isOK()) {
				AppContext.showToast(record.msg);
				return;
			}
			activity.data = record;
			activity.dataStr = record.toString();
			activity.loadFileTypes();
		} catch (AppException e) {
			e.makeToast(activity);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppException.network(error).makeToast(activity);
	}
}
