package com.lorvatia.net.linlibang.app.ui.health;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Serves the activity's fixed fragments array; page count comes from tabTitles, so both must have
 * the same length.
 */
public class HealthActivity$HealthPagerAdapter extends FragmentStatePagerAdapter {

	final HealthActivity activity;

	public HealthActivity$HealthPagerAdapter(HealthActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index in range even if the count and titles ever differ.
		return HealthActivity.tabTitles[position % HealthActivity.tabTitles.length];
	}

	@Override
	public int getCount() {
		return HealthActivity.tabTitles.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不销毁页面，保留全部Fragment
	}
	
}
