/*
 * Serves a fixed array of fragments to a pager with tab titles from a parallel array. The page
 * count comes from the titles array, so the fragments array must be at least as long.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class ArraySlidingTabPagerAdapter extends FragmentPagerAdapter {

	private Fragment []fragments;
	private CharSequence []titles;
	public ArraySlidingTabPagerAdapter(FragmentManager fm,String [] ts,Fragment[] fs) {
		super(fm);
		this.fragments=fs;
		this.titles=ts;
	}

	/**
	 * The base class's detach is not called, so a page's fragment stays attached after it scrolls
	 * out of range.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles[position % this.titles.length];
	}

	@Override
	public int getCount() {
		return this.titles.length;
	}

}
