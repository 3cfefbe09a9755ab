package com.lorvatia.net.linlibang.app.ui.linlishop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ListSlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.base.LinlishopListFragment;
import com.lorvatia.net.linlibang.app.ui.user.LinlishopOrderAllFragment;
import com.lorvatia.net.linlibang.app.ui.user.LinlishopOrderNoAppriaseFragment;
import com.lorvatia.net.linlibang.app.ui.user.LinlishopOrderNoDeliverFragment;
import com.lorvatia.net.linlibang.app.ui.user.LinlishopOrderNoPayFragment;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.widget.TopBarView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 邻里购订单: my orders of the older shop in four tabs (all, to pay, to ship, to comment), as
 * UpDoorOrderCenter shows the delivery orders; each tab reports its network state here.
 */
public class LinlishopOrderCenter extends BaseActivity implements View.OnClickListener,
		LinlishopListFragment.NetWorkListener {
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_door_order_center);
		topbar = (TopBarView) findViewById(R.id.tv_modify_tov);
		topbar.config("我的订单", true);
		viewPager = (ViewPager) findViewById(R.id.id_viewPage2);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_network.setOnClickListener(this);
		LinlishopListFragment[] tabs = {new LinlishopOrderAllFragment(), new LinlishopOrderNoPayFragment(),
				new LinlishopOrderNoDeliverFragment(), new LinlishopOrderNoAppriaseFragment()};
		for (int i = 0; i < tabs.length; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("position", String.valueOf(i));
			tabs[i].setArguments(bundle);
			tabs[i].setNetWorkListener(this);
			fragments.add(tabs[i]);
		}
		viewPager.setAdapter(new ListSlidingTabPagerAdapter(getSupportFragmentManager(),
				new ArrayList<String>(Arrays.asList("全部", "待付款", "待发货", "待评价")), fragments));
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_no_network) {
			((LinlishopListFragment) fragments.get(viewPager.getCurrentItem())).loadData(true);
			ll_no_network.setVisibility(View.INVISIBLE);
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
