package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorvatia.net.linlibang.app.ui.common.ImagePagerActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

import java.util.ArrayList;

/** A tap on a report's thumbnail opens its pictures at that one. */
class ImageClickListener implements View.OnClickListener {
	private final View view;
	private final ArrayList<String> urls;
	private final int index;

	ImageClickListener(View view, ArrayList<String> urls, int index) {
		this.view = view;
		this.urls = urls;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("image_urls", urls);
		bundle.putInt("image_index", index);
		UIHelper.jumpTo((Activity) view.getContext(), ImagePagerActivity.class, bundle);
	}
}
