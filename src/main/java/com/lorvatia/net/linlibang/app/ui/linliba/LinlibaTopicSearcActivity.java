/*
 * Hosts the search screen: a search box above two swipeable tabs, one for users and one for
 * content. onBaseViewReady wires the back and search buttons, then initTitles fills the tab titles
 * and calls initFragments. initFragments builds one fragment per title, sets them on the pager and
 * binds the tab strip. The network listener methods show or hide the no-network panel and record
 * which source reported the state.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ListSlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.base.ListFragment.NetWorkListener;
import com.lorvatia.net.linlibang.app.ui.user.LinlibaTieziSearchFragment;
import com.lorvatia.net.linlibang.app.ui.user.LinlibaUserSearchFragment;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class LinlibaTopicSearcActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
	private Fragment userFragment;
	private Fragment tieziFragment;
	LinearLayout topLayout;
	EditText searchEdit;
	private LinearLayout searchLayout;
	LinlibaUserSearchFragment userSearchFragment;
	LinlibaTieziSearchFragment tieziSearchFragment;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ImageView searchButton;
	private LinearLayout noNetworkLayout;
	@Override
	protected void onBaseViewReady() {
		this.setContentView(R.layout.activity_linliba_user_search);
		findViewById(R.id.iv_linliba_back).setOnClickListener(new BackClickListener(this));
		// topLayout and searchLayout are found by the same id, so both refer to one view.
		topLayout = (LinearLayout) findViewById(R.id.ll_sea_user);
		searchButton = (ImageView) findViewById(R.id.searchButton);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		// The listener is handed this activity, so it can reach searchEdit and the two search
		// fragments through their package-level fields.
		searchButton.setOnClickListener(new SearchClickListener(this));
		searchLayout = (LinearLayout) findViewById(R.id.ll_sea_user);
		searchLayout.setVisibility(View.VISIBLE);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerTabStrip);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		noNetworkLayout = (LinearLayout) findViewById(R.id.ll_no_network);
		noNetworkLayout.setOnClickListener(this);
		initTitles();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	private void initTitles() {
		String[] titleArray = new String[] { "相关用户", "相关内容" };
		// The titles must be filled before initFragments builds the pager adapter from them. Their
		// order, users then content, must match the order of the fragments.
		for (int i = 0; i < 2; i++)
			titles.add(titleArray[i]);
		initFragments();
	}
	private void initFragments() {
		userFragment = new LinlibaUserSearchFragment();
		// Kept under its concrete type as well, so its search-specific methods can be called
		// without a cast.
		userSearchFragment = (LinlibaUserSearchFragment) userFragment;
		fragments.add(userFragment);

		tieziFragment = new LinlibaTieziSearchFragment();
		tieziSearchFragment = (LinlibaTieziSearchFragment) tieziFragment;
		fragments.add(tieziFragment);
		ListSlidingTabPagerAdapter homeGroupAdapter = new ListSlidingTabPagerAdapter(getSupportFragmentManager(),
				titles, fragments);
		viewPager.setAdapter(homeGroupAdapter);
		// With two pages the limit is 1, so both fragments stay alive while the user switches
		// tabs.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);

		PagerSlidingTabStrip tab = (PagerSlidingTabStrip) findViewById(R.id.pagerTabStrip);
		tab.setDividerColor(getResources().getColor(R.color.divider));

		tab.setDividerPadding(Func.Dp2Px(this, 2));
		tab.setViewPager(viewPager);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_network:
			ll_no_network.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	//网络监听接口
	@Override
	public void networkIsAvailable(String type_from) {
		noNetworkLayout.setVisibility(View.INVISIBLE);
		// type_from is a base-class field that records which source last reported the network
		// state.
		this.type_from = type_from;
	}
	@Override
	public void networkNotAvailable(String type_from) {
		noNetworkLayout.setVisibility(View.VISIBLE);
		this.type_from = type_from;
	}
}
