package com.lorvatia.net.linlibang.app.ui.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/** One page of the picture viewer for each picture address. */
class ImagePagerAdapter extends FragmentStatePagerAdapter {
	private final ArrayList<String> urls;

	ImagePagerAdapter(ImagePagerActivity activity, FragmentManager fm, ArrayList<String> urls) {
		super(fm);
		this.urls = urls == null ? new ArrayList<String>() : urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Fragment getItem(int position) {
		return ImageDetailFragment.newInstance(urls.get(position));
	}
}
