package com.lorvatia.net.linlibang.app.ui.health;

import android.support.v4.view.ViewPager;

/** Turning to another page of a health file saves what was written on the pages, the screen staying open. */
class HealthFilePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final HealthAddFileActivity activity;

	HealthFilePageChangeListener(HealthAddFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.saveAction2(false);
	}
}
