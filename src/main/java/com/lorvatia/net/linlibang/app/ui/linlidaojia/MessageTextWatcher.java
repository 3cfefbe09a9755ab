package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The order's message: its hint shows only while the message is empty. */
class MessageTextWatcher implements TextWatcher {
	private final UpDoorOrderConfirm activity;

	MessageTextWatcher(UpDoorOrderConfirm activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.hintText.setVisibility(s.length() == 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
