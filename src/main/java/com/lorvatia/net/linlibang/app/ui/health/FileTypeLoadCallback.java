package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.HealthFileTypeList;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;

/** Answer of the file types: one tab a type, titled by its name. */
class FileTypeLoadCallback extends AnswerCallBack {
	private final HealthAddFileActivity activity;

	FileTypeLoadCallback(HealthAddFileActivity activity) {
		super(activity, false);
		this.activity = activity;
	}

	@Override
	protected void onAnswer(String json) throws AppException {
		HealthFileTypeList types = HealthFileTypeList.parse(json);
		if (!types.isOK()) {
			AppContext.showToast(types.msg);
			return;
		}
		activity.fileTypeList = types;
		for (HealthFileTypeList.FileType type : types.getData().getList()) {
			activity.titles.add(type.getName());
		}
		activity.setupPages();
	}
}
