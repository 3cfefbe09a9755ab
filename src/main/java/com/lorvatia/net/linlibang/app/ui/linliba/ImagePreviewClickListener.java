package com.lorvatia.net.linlibang.app.ui.linliba;

import android.os.Bundle;
import android.view.View;

import com.lorvatia.net.linlibang.app.ui.common.ImagePagerActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

import java.util.ArrayList;

/** A tap on one of the post's pictures opens the full pictures at that one. */
class ImagePreviewClickListener implements View.OnClickListener {
	private final LinliBaTieziDetailActivity activity;
	private final ArrayList<String> urls;
	private final int index;

	ImagePreviewClickListener(LinliBaTieziDetailActivity activity, ArrayList<String> urls, int index) {
		this.activity = activity;
		this.urls = urls;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("image_urls", urls);
		bundle.putInt("image_index", index);
		UIHelper.jumpTo(activity, ImagePagerActivity.class, bundle);
	}
}
