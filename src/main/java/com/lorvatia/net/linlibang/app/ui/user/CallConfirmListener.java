package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** "Call this number?" answered yes on the shops list: the dialer opens with the contact's phone. */
class CallConfirmListener implements View.OnClickListener {
	private final AroundshopFragment fragment;

	CallConfirmListener(AroundshopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.contact.getPhone())));
	}
}
