package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.HealthFileTypeList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Answer of the file types: one tab a type, titled by its name. */
class FileTypeLoadCallback extends RequestCallBack<String> {
	private final HealthAddFileActivity activity;

	FileTypeLoadCallback(HealthAddFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			HealthFileTypeList types = HealthFileTypeList.parse(responseInfo.result);
			if (!types.isOK()) {
				AppContext.showToast(types.msg);
				return;
			}
			activity.fileTypeList = types;
			for (HealthFileTypeList.FileType type : types.getData().getList()) {
				activity.titles.add(type.getName());
			}
			activity.setupPages();
		} catch (AppException e) {
			e.makeToast(activity);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppException.network(error).makeToast(activity);
	}
}
