/*
 * Hosts a two-tab screen that pages between rental and sale listings. onCreate sets the top bar
 * title, falling back to a fixed one when the inherited title is empty. It then builds two
 * RentalSalesFragment instances that differ only in their "type" argument: "1" for the rent tab
 * and "2" for the sale tab. These go to a pager adapter together with tabTitles, and the tab strip
 * is bound to the same ViewPager.
 */
package com.lorvatia.net.linlibang.app.ui.rentalsales;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ArraySlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_rental_sales)
public class RentalSalesActivity extends BaseActivity {
	/**
	 * Listed in the same order as the fragments array built in onCreate, so the rent title sits at
	 * index 0 and the sale title at index 1.
	 */
	private static String[] tabTitles = new String[] { "租房", "售房" };
	private Fragment fragments[];
	private Fragment rentFragment;
	private Fragment saleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!Func.isEmpty(title))
			topbar.config(title);
		else
			topbar.config("租售中心");
		
		Bundle rentBundle = new Bundle();
		rentFragment = new RentalSalesFragment();
		// RentalSalesFragment reads this in its onCreate to pick which price filter to show and
		// which id to send.
		rentBundle.putString("type", "1");
		rentFragment.setArguments(rentBundle);
		
		saleFragment = new RentalSalesFragment();
		Bundle saleBundle = new Bundle();
		saleBundle.putString("type", "2");
		saleFragment.setArguments(saleBundle);
		
		fragments = new Fragment[] { rentFragment,saleFragment};
		ArraySlidingTabPagerAdapter adapter = new ArraySlidingTabPagerAdapter(
				getSupportFragmentManager(), tabTitles, fragments);
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		// With two pages this is 1, so the tab not on screen is kept alive while switching.
		mPager.setOffscreenPageLimit(fragments.length-1);
		mPager.setAdapter(adapter);
		// Bind the tabs to the ViewPager
		PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabs.setViewPager(mPager);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
