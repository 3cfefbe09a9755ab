/*
 * Pager adapter over a list of fragments, with titles taken from a separate list. The page count
 * follows the fragments, and a page with no matching title gets an empty string. getItemPosition
 * returns POSITION_NONE, so notifyDataSetChanged makes the pager recreate every page.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles;

	public FragmentViewPageAdapter(FragmentManager fm,
			List<Fragment> fragments, List<String> titles) {
		super(fm);
		// A null list becomes an empty one, which gives zero pages.
		this.fragments = fragments == null ? new ArrayList<Fragment>()
				: fragments;
		// The titles are copied, so later changes to the caller's list do not change the tabs.
		// ArrayList.addAll throws if titles is null.
		this.titles = new ArrayList<String>();
		this.titles.addAll(titles);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Example: with 3 fragments and 2 titles, page 2 gets "".
		return sizeOf(titles) > position ? this.titles.get(position) : "";
	}

	@Override
	public Fragment getItem(int position) {
		return sizeOf(fragments) == 0 ? null : this.fragments.get(position);
	}

	private int sizeOf(List<?> list) {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getCount() {
		return sizeOf(fragments);
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

}
