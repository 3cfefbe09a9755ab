/*
 * Pager adapter over a fragment list and a title list. FragmentStatePagerAdapter saves and removes
 * the state of off-screen pages. The page count follows the fragments.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ListSlidingTabPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;
	private ArrayList<String> titles;
	public ListSlidingTabPagerAdapter(FragmentManager fm,ArrayList<String> ts,ArrayList<Fragment> fs) {
		super(fm);
		this.fragments=fs;
		this.titles=ts;
	}

	@Override
	public Fragment getItem(int position) {
		// Clamps to the last fragment. Example: with 3 fragments, positions 2 and 5 both return
		// index 2. An empty list gives index -1, which throws.
		return fragments.get(position>=fragments.size()-1?fragments.size()-1:position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles wrap around, and a null title shows as "1". Example: with 2 titles, position 3
		// gets title 1. An empty title list throws ArithmeticException from the modulo.
		return this.titles.get(position % this.titles.size())==null?"1":this.titles.get(position % this.titles.size());
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

}
