package com.lorvatia.net.linlibang.app.ui.linliba;

import android.view.MotionEvent;
import android.view.View;

import com.lorvatia.net.linlibang.app.R;

/** A touch on the comment field closes the emoji panel and shows the cursor; the field still gets the touch. */
class EditTouchListener implements View.OnTouchListener {
	private final LinliBaTieziDetailActivity activity;

	EditTouchListener(LinliBaTieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.emojiRelativeLayout.setVisibility(View.GONE);
			activity.bottomInputContentEt.setCursorVisible(true);
			activity.showEmojiPanelDialog.setImageResource(R.drawable.emojibiaoqing);
		}
		return false;
	}
}
