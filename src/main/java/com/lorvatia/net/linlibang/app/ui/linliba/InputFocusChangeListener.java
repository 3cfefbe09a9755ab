package com.lorvatia.net.linlibang.app.ui.linliba;

import android.view.View;

import com.lorvatia.net.linlibang.app.R;

/** The comment field took the focus: the emoji panel gives way to the keyboard. */
class InputFocusChangeListener implements View.OnFocusChangeListener {
	private final LinliBaTieziDetailActivity activity;

	InputFocusChangeListener(LinliBaTieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.emojiRelativeLayout.setVisibility(View.GONE);
			activity.showEmojiPanelDialog.setImageResource(R.drawable.emojibiaoqing);
		}
	}
}
