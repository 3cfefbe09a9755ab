package com.lorvatia.net.linlibang.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorvatia.net.linlibang.app.bean.LinliquanFansFocus;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaHisTieActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

/** A fan's or follow's avatar: opens that user's posts. */
class FansFocusAvatarClickListener implements View.OnClickListener {
	private final FansFcousPlazaFragmentAdapter adapter;
	private final LinliquanFansFocus.Info info;

	FansFocusAvatarClickListener(FansFcousPlazaFragmentAdapter adapter, LinliquanFansFocus.Info info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("t_user_id", info.getUser_id());
		UIHelper.jumpTo((Activity) adapter.context, LinliBaHisTieActivity.class, bundle);
	}
}
