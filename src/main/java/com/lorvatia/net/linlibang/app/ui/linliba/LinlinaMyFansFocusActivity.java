/*
 * Shows two tabs, the people a user follows and that user's fans, each a list fragment.
 * onBaseViewReady reads the starting tab and target user from the launch bundle, sets up the top
 * bar and calls initTitles, which fills the titles and then builds the fragments. Both fragments
 * report network state back to this activity, which shows or hides the no-network panel. Tapping
 * that panel reloads both lists.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ListSlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.base.ListFragment.NetWorkListener;
import com.lorvatia.net.linlibang.app.ui.user.LinlibaMyFansFragment;
import com.lorvatia.net.linlibang.app.ui.user.LinlibaMyFocusFragment;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class LinlinaMyFansFocusActivity extends BaseActivity implements NetWorkListener{
	private ViewPager viewPager;
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private PagerSlidingTabStrip tabStrip;
	private Fragment fansFragment;
	private Fragment focusFragment;
	private int currentItem = 0;

	private LinearLayout footerLayout;
	private String userId = "";
	private LinearLayout contentLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onBaseViewReady() {
		setContentView(R.layout.activity_linliba_myfans_myfocus);
		if (mBundle != null) {
			// getInt falls back to 0 when the key is missing, so the follow tab opens by default.
			// Index 1 opens the fans tab.
			currentItem = mBundle.getInt("currentitem");
			userId = mBundle.getString("t_user_id");
		}
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_network.setOnClickListener(this);
		linliquan_topbar = (LinlibaTopBarView) findViewById(R.id.myfans_topbar);
		linliquan_topbar.config(ac.full_name);
		linliquan_topbar.hideRightButton();
		// The second right button is shown and then hidden at once, so the top bar ends with no
		// right-hand buttons.
		linliquan_topbar.showSecondRightButton(true);
		linliquan_topbar.setButtonClickListener(this);
		linliquan_topbar.hideSecondRightButton();
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerTabStrip);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		footerLayout = (LinearLayout) findViewById(R.id.ll_footer);

		initTitles();

	}
	private void initTitles() {
		String[] titleArray = new String[] { "我的关注", "我的粉丝" };
		// Titles are added in the same order as the fragments in initFragments: follow at index 0,
		// fans at index 1.
		for (int i = 0; i < 2; i++)
			titles.add(titleArray[i]);
		initFragments();

	}
	private void initFragments() {
		focusFragment = new LinlibaMyFocusFragment();
		fragment1 = (LinlibaMyFocusFragment) focusFragment;
		// The fragment reports network state back through networkIsAvailable and
		// networkNotAvailable.
		fragment1.setNetWorkListener(this);
		Bundle bundle = new Bundle();
		// Both fragments get the same target user. Type "1" here and "2" for fans is the only
		// difference in their arguments.
		bundle.putString("type", "1");
		bundle.putString("t_user_id", userId);
		focusFragment.setArguments(bundle);
		fragments.add(focusFragment);

		fansFragment = new LinlibaMyFansFragment();
		fragment2 = (LinlibaMyFansFragment) fansFragment;
		fragment2.setNetWorkListener(this);

		Bundle bundle2 = new Bundle();
		bundle2.putString("type", "2");
		bundle2.putString("t_user_id", userId);
		fansFragment.setArguments(bundle2);
		fragments.add(fansFragment);

		ListSlidingTabPagerAdapter homeGroupAdapter = new ListSlidingTabPagerAdapter(getSupportFragmentManager(), titles, fragments);
		viewPager.setAdapter(homeGroupAdapter);
		// The limit is 1 with two pages, so neither list is dropped while swiping.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);

		PagerSlidingTabStrip tab = (PagerSlidingTabStrip) findViewById(R.id.pagerTabStrip);
		tab.setDividerColor(getResources().getColor(R.color.divider));

		tab.setDividerPadding(Func.Dp2Px(this, 2));
		tab.setViewPager(viewPager);

		// Runs after the tab strip is bound to the pager, so the strip highlights the starting
		// tab.
		viewPager.setCurrentItem(currentItem);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_network:
			// Both lists are refreshed from their first page, whichever tab is visible.
			fragment1.loadData(true);
			fragment2.loadData(true);
			break;

		default:
			break;
		}
	}
	@Override
	public void networkIsAvailable(String type_from) {
		// Either fragment can call these methods, so the panel reflects whichever reported last.
		ll_no_network.setVisibility(View.INVISIBLE);
	}
	@Override
	public void networkNotAvailable(String type_from) {
		ll_no_network.setVisibility(View.VISIBLE);
	}
}
