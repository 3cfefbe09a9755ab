package com.lorvatia.net.linlibang.app.ui.common;

import android.view.View;

/** A long press on the picture in the viewer; the viewer offers nothing for it, so the press goes on. */
class ImageDetailPhotoLongClickListener implements View.OnLongClickListener {
	ImageDetailPhotoLongClickListener(ImageDetailFragment fragment) {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
