/*
 * Hosts two tabs in a ViewPager with a PagerSlidingTabStrip: unfinished and finished phone-charge
 * orders. onViewReady fills the titles first and then builds the fragments, because the pager
 * adapter takes both lists together. This fragment loads nothing itself, so onSuccessCallBack is
 * empty.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class PhoneChargeOrderFragment extends AppBaseFragment {
	
	public ViewPager viewpager;
	public PagerSlidingTabStrip indicator;
	public ArrayList<String> titles = new ArrayList<String>();
	public ArrayList<Fragment> fragments;
	
	public PhoneChargeUnFininishFragment unfinishedFragment;//未完成的订单界面
	public PhoneChargeFininishFragment finishedFragment;
	
	
	@Override
	public int getLayoutId() {
		return R.layout.frag_phonecharage_history;
	}
	
	@Override
	public void assignViews(View rootView) {
		super.assignViews(rootView);
		indicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.indicator_phonecharge_history);
		viewpager = (ViewPager) rootView.findViewById(R.id.viewpager_phonecharge_history);
	}
	
	@Override
	public void onViewReady() {
		super.onViewReady();
		initData();
	}
	
	private void initData() {
		String[] name = new String[]{"正在进行","历史订单"};
		// Titles pair with fragments by index: "正在进行" with the unfinished list, "历史订单" with the
		// finished one.
		for (int i = 0; i < 2; i++) {
			titles.add(name[i]);
		}
		initLoading();
	}
	
	/**
	 * 加载fragment前台显示<br>
	 * 初始化 组装fragment
	 */
	private void initLoading() {
		fragments = new ArrayList<Fragment>();
		
		unfinishedFragment = new PhoneChargeUnFininishFragment();
		fragments.add(unfinishedFragment);
		finishedFragment = new PhoneChargeFininishFragment();
		fragments.add(finishedFragment);
		
		// Uses the child fragment manager because the pages are nested inside this fragment.
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragments, titles);
		viewpager.setAdapter(adapter);
		// size - 1 gives 1 with two pages, so both pages stay alive while swiping between them.
		viewpager.setOffscreenPageLimit(fragments.size() -1 );// 设置缓存的屏数
		
		// The indicator is attached after the adapter is set, so it reads the titles from it.
		indicator.setViewPager(viewpager);
		indicator.setShowDivider(true);
	}
	
	@Override
	public void onSuccessCallBack(Object data, boolean fromCache, String url) {
		
	}
}
