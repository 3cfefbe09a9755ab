/*
 * Pages through the picture URLs given under EXTRA_IMAGE_URLS, starting at EXTRA_IMAGE_INDEX, with
 * one ImageDetailFragment a page made by a FragmentStatePagerAdapter. The indicator is filled from
 * R.string.viewpager_indicator with the page number and the count. The page shown is saved under
 * STATE_POSITION and, on recreation, takes the place of the intent's index.
 */
package com.lorvatia.net.linlibang.app.ui.common;

import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.widget.PhotoViewPager;

import java.util.ArrayList;

/*
 * Image Pager
 */
public class ImagePagerActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	PhotoViewPager pager;
	private int position;
	TextView indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		position = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		pager = (PhotoViewPager) findViewById(R.id.pager);
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this,
				getSupportFragmentManager(), list);
		pager.setAdapter(pagerAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		// One picture hides the indicator and more than one shows it; a null or empty list leaves
		// it as laid out, and getCount reports 0 for null.
		if(list!=null && list.size() == 1){
			indicator.setVisibility(View.GONE);
		} else if(list!=null && list.size()>1){
			indicator.setVisibility(View.VISIBLE);
		}
		// The text starts at page 1; the change listener is set before setCurrentItem, so a start
		// index other than 0 updates it.
		CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		pager.setOnPageChangeListener(new ImagePagerPageChangeListener(this));
		// A saved page wins over the intent's index when the activity is recreated.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("STATE_POSITION");
		}
		pager.setCurrentItem(position);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	/** One zoomable page a picture. */
	static class ImagePagerAdapter extends FragmentStatePagerAdapter {
		final ImagePagerActivity activity;
		final ArrayList<String> urls;

		ImagePagerAdapter(ImagePagerActivity activity, FragmentManager fm, ArrayList<String> urls) {
			super(fm);
			this.activity = activity;
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each call makes a new fragment; FragmentStatePagerAdapter keeps only the pages near
			// the current one and saves the state of the rest.
			return ImageDetailFragment.newInstance(urls.get(position));
		}
	}

	/** The indicator follows the page shown ("2/5"). */
	static class ImagePagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		final ImagePagerActivity activity;

		ImagePagerPageChangeListener(ImagePagerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// position is zero-based, so the third page reads 3 of the count.
			activity.indicator.setText(activity.getString(R.string.viewpager_indicator, position + 1,
					activity.pager.getAdapter().getCount()));
		}
	}
}
