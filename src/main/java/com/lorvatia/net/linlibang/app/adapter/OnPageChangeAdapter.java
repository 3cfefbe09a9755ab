/*
 * Implements all three page-change callbacks as no-ops, so a subclass overrides only the ones it
 * needs.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.support.v4.view.ViewPager;

public class OnPageChangeAdapter implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

}
