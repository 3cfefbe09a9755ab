package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanMyFansFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanMyFollowFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注和粉丝activity，提供tab切换内容显示
 */
public class LinliquanMyFollowFansActivity extends AppBaseActivity {
	public int currentItem = 0;

	public Bundle extras;
	public PagerSlidingTabStrip indicator;
	public ViewPager viewPager;
	public List<Fragment> fragments;
	/**
	 * 各种标题
	 */
	public ArrayList<String> titles = new ArrayList<String>();

	private void initLoading() {
		fragments = new ArrayList<Fragment>();

		LinliquanMyFollowFragment follow = new LinliquanMyFollowFragment();
		fragments.add(follow);
		LinliquanMyFansFragment fans = new LinliquanMyFansFragment();
		fragments.add(fans);

		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(adapter);
		// With two pages the limit is 1, so both fragments are kept in memory.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);

		indicator.setViewPager(viewPager);
		indicator.setShowDivider(true);

		// The page is chosen after the adapter is set, because setting the current item has no
		// effect before a ViewPager has an adapter.
		viewPager.setCurrentItem(currentItem);
	}

	/**
	 * 设置两个标题
	 */
	private void setupTitles() {
		final String[] titleLabes = { "我的关注", "我的粉丝" };
		// These titles are appended without clearing, so this method is expected to run only once
		// for each activity.
		for (int i = 0; i < titleLabes.length; i++) {
			final CharSequence title = titleLabes[i];
			titles.add(title.toString());
		}
		initLoading();
	}

	@Override
	public void assignViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		topBarView = (TopBarView) findViewById(R.id.top_bar_view);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_linliquan_followfans;
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
		// 标题使用用户全名，传入的参数决定当前打开的页签
		title = "" + ac.getUserInfo().getFull_name();
		if (null != mBundle) {
			// "currentitem" is the page index: 0 is follow and 1 is fans. When it is missing, the
			// page defaults to 0.
			currentItem = mBundle.getInt("currentitem", 0);
		}
		topBarView.config(title, true);
		setupTitles();
	}

	@Override
	public void onSuccessCallBack(Object obj, boolean fromCache, String url) {

	}
}
