package com.lorvatia.net.linlibang.app.ui.user;

import android.view.View;

import com.lorvatia.net.linlibang.app.ui.linlidaojia.WaterServiceActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

/** The empty tab's "我要订水" button: opens the water packages. */
class FinishFragmentClickListener implements View.OnClickListener {
	private final UpDoorOrderFinishrFragment fragment;

	FinishFragmentClickListener(UpDoorOrderFinishrFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UIHelper.jumpTo(fragment.getActivity(), WaterServiceActivity.class);
	}
}
