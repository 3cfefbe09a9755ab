package com.lorvatia.net.linlibang.app.ui.common;

import android.view.View;

/** A tap on a moving picture closes the viewer. */
class ImageDetailGifClickListener implements View.OnClickListener {
	private final ImageDetailFragment fragment;

	ImageDetailGifClickListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null)
			fragment.getActivity().finish();
	}
}
