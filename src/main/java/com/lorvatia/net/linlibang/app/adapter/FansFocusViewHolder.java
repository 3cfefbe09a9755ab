package com.lorvatia.net.linlibang.app.adapter;

import android.widget.ImageView;

import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/** The views of one row of FansFcousPlazaFragmentAdapter. */
class FansFocusViewHolder {
	final FansFcousPlazaFragmentAdapter adapter;
	@ViewInject(R.id.fans_focus_item_avatar)
	ImageView avatar;
	@ViewInject(R.id.fans_focus_item_action)
	ImageView actionButton;

	FansFocusViewHolder(FansFcousPlazaFragmentAdapter adapter) {
		this.adapter = adapter;
	}
}
