package com.lorvatia.net.linlibang.app.ui.linliba;

import android.os.Handler;
import android.os.Message;

/**
 * Someone's page hears that the post detail followed (relationship 1 or 3 before) or unfollowed
 * (2 or 4 before) this person: the fans count moves by one.
 */
class HisTieHandler extends Handler {
	private final LinliBaHisTieActivity activity;

	HisTieHandler(LinliBaHisTieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int step = msg.what == 1 || msg.what == 3 ? 1 : msg.what == 2 || msg.what == 4 ? -1 : 0;
		if (step == 0)
			return;
		int fans = Integer.parseInt(activity.fansCountText.getText().toString()) + step;
		activity.fansCountText.setText(String.valueOf(fans));
	}
}
