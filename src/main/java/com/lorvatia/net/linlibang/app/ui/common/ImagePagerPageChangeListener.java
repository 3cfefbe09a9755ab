package com.lorvatia.net.linlibang.app.ui.common;

import android.support.v4.view.ViewPager;

import com.lorvatia.net.linlibang.app.R;

/** Keeps "n/total" under the picture viewer in step with the page shown. */
class ImagePagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final ImagePagerActivity activity;

	ImagePagerPageChangeListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.indicator.setText(activity.getString(R.string.viewpager_indicator, position + 1,
				activity.pager.getAdapter().getCount()));
	}
}
