package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.HealthRecord;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;

/** Answer of Health/getRecord: the file's saved pages, then the file types to show them in. */
class RecordLoadCallback extends AnswerCallBack {
	private final HealthAddFileActivity activity;

	RecordLoadCallback(HealthAddFileActivity activity) {
		super(activity, false);
		this.activity = activity;
	}

	@Override
	protected void onAnswer(String json) throws AppException {
		HealthRecord record = HealthRecord.parse(json);
		if (!record.isOK()) {
			AppContext.showToast(record.msg);
			return;
		}
		activity.data = record;
		activity.dataStr = record.toString();
		activity.loadFileTypes();
	}
}
