/*
 * Shows history pages for weight, blood pressure and blood fat as three fragments under a sliding
 * tab strip. All three are built in onCreate with the activity's bundle as their arguments. The
 * pager keeps every page loaded and opens on the tab given by the type value in the bundle.
 */
package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ArraySlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_health_history)
public class HealthHistoryActivity extends BaseActivity {

	private static String[] tabTitles = new String[] { "体重", "血压", "血脂" };
	private Fragment[] fragments;
	private Fragment weightHistoryFragment, bloodPressureHistoryFragment, bloodFatHistoryFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topbar.config("历史数据");

		weightHistoryFragment = new WeightHistoryFragment();
		weightHistoryFragment.setArguments(mBundle);
		bloodPressureHistoryFragment = new BloodPressureHistoryFragment();
		bloodPressureHistoryFragment.setArguments(mBundle);
		bloodFatHistoryFragment = new BloodFatHistoryFragment();
		bloodFatHistoryFragment.setArguments(mBundle);
		fragments = new Fragment[] { weightHistoryFragment, bloodPressureHistoryFragment, bloodFatHistoryFragment };

		// Titles and fragments are passed in the same order, so index i pairs title i with
		// fragment i.
		ArraySlidingTabPagerAdapter adapter = new ArraySlidingTabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOffscreenPageLimit(fragments.length - 1);
		viewPager.setAdapter(adapter);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(viewPager);

		// Uses the same type index as HealthActivity. A missing key gives 0, which is the weight
		// tab.
		viewPager.setCurrentItem(mBundle.getInt("type"));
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
