/*
 * Hosts the door-service orders as four swipeable tabs: all, paid, completed and awaiting payment.
 * onCreate binds the views, then initTitles fills titles and calls setupViewPager. setupViewPager
 * creates one fragment per tab and hands both lists to the pager adapter, so titles and fragments
 * must stay in the same order. Each fragment reports connectivity through the NetWorkListener
 * callbacks, which show or hide a shared no-network panel, and tapping that panel reloads only the
 * fragment on the visible tab.
 */
package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ListSlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.base.LinlishopListFragment;
import com.lorvatia.net.linlibang.app.base.LinlishopListFragment.NetWorkListener;
import com.lorvatia.net.linlibang.app.ui.user.UpDoorOrderAllFragment;
import com.lorvatia.net.linlibang.app.ui.user.UpDoorOrderFinishrFragment;
import com.lorvatia.net.linlibang.app.ui.user.UpDoorOrderNoPayFragment;
import com.lorvatia.net.linlibang.app.ui.user.UpDoorPaySuccessFragment;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.widget.TopBarView;

import java.util.ArrayList;

public class UpDoorOrderCenter extends BaseActivity implements
		OnPageChangeListener, View.OnClickListener,NetWorkListener {

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	/**
	 * Tab labels by index; titles.get(i) labels fragments.get(i).
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private UpDoorOrderAllFragment allFragment;
	private UpDoorPaySuccessFragment paySuccessFragment;
	private UpDoorOrderNoPayFragment noPayFragment;
	private UpDoorOrderFinishrFragment finishedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_door_order_center);
		initViews();
		initTitles();
	}

	private void initViews() {
		topbar = (TopBarView) findViewById(R.id.tv_modify_tov);
		topbar.config("我的订单", true);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.id_viewPage2);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_network.setOnClickListener(this);
		msg = (TextView) findViewById(R.id.tv_hot_not_data_msg);
	}

	private void initTitles() {
		// Same order as createFragments: all, pay success, finished, no pay.
		String[] titleArray = {"全部","付款成功" ,"交易完成", "待付款"};
		for (int i = 0; i < titleArray.length; i++) {
			titles.add(titleArray[i]);
		}
		setupViewPager();
	}

	private void setupViewPager() {
		createFragments();
		ListSlidingTabPagerAdapter adapter = new ListSlidingTabPagerAdapter(
				getSupportFragmentManager(), titles, fragments);
		viewPager.setAdapter(adapter);
		// With four fragments the limit is 3, so every page stays alive and keeps its loaded data
		// while the user swipes.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		indicator.setDividerColor(android.R.color.transparent);
		// Padding and text size are converted from dp so they scale with screen density.
		indicator.setDividerPadding(Func.Dp2Px(this, 1));
		indicator.setUnderLineWidth(8);
		indicator.setTextSize(Func.Dp2Px(this, 17));
		indicator.setViewPager(viewPager);
	}

	private void createFragments() {
		Bundle bundle1 = new Bundle();
		// Only the all-orders fragment receives a type argument; each fragment gets its tab index
		// as a string position.
		bundle1.putString("type", "1");
		bundle1.putString("position", "0");
		allFragment = new UpDoorOrderAllFragment();
		allFragment.setArguments(bundle1);
		allFragment.setNetWorkListener(this);
		fragments.add(allFragment);
		
		Bundle bundle4 = new Bundle();
		bundle4.putString("position", "1");
		paySuccessFragment = new UpDoorPaySuccessFragment();
		paySuccessFragment.setArguments(bundle4);
		paySuccessFragment.setNetWorkListener(this);
		fragments.add(paySuccessFragment);

		Bundle bundle3 = new Bundle();
		bundle3.putString("position", "2");
		finishedFragment = new UpDoorOrderFinishrFragment();
		finishedFragment.setArguments(bundle3);
		finishedFragment.setNetWorkListener(this);
		fragments.add(finishedFragment);
		
		
		Bundle bundle6 = new Bundle();
		bundle6.putString("position", "3");
		noPayFragment = new UpDoorOrderNoPayFragment();
		noPayFragment.setArguments(bundle6);
		noPayFragment.setNetWorkListener(this);
		fragments.add(noPayFragment);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_network:
			AppContext.showToast("network");
			// Reloads the fragment on the current tab with loadData(true); the cast requires every
			// tab fragment to be a LinlishopListFragment.
			linlifragment1 = (LinlishopListFragment) fragments.get(viewPager.getCurrentItem());
			linlifragment1.loadData(true);
			ll_no_network.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void networkIsAvailable(String msg) {
		ll_no_network.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void networkNotAvailable(String msg) {
		ll_no_network.setVisibility(View.VISIBLE);
		
	}

}
