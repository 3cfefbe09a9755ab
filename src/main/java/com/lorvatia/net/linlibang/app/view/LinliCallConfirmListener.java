package com.lorvatia.net.linlibang.app.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** "Call this number?" answered yes on a neighbourhood service: the phone's dialer opens with its hotline. */
class LinliCallConfirmListener implements View.OnClickListener {
	private final LinliView view;

	LinliCallConfirmListener(LinliView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + view.linli.getTel()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.getContext().startActivity(intent);
	}
}
