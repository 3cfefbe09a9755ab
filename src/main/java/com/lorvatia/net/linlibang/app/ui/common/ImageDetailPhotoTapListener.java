package com.lorvatia.net.linlibang.app.ui.common;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/** A tap on the picture closes the viewer. */
class ImageDetailPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	private final ImageDetailFragment fragment;

	ImageDetailPhotoTapListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (fragment.getActivity() != null)
			fragment.getActivity().finish();
	}
}
