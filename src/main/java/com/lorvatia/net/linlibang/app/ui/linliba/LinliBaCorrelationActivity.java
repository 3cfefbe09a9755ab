/*
 * Two swipeable tabs, 相关用户 and 相关内容, each backed by a list fragment that gets a "type" argument of
 * "1" or "2". onBaseViewReady sets the layout, then builds the titles, the fragments and the
 * pager, in that order, because the adapter needs both lists filled. Both fragments report network
 * state back through NetWorkListener, which shows or hides the error layout. Tapping that layout
 * reloads both tabs, and a result for request 1000 reloads the user tab only.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ListSlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.base.ListFragment.NetWorkListener;
import com.lorvatia.net.linlibang.app.receiver.HasNewCommentReceiver;
import com.lorvatia.net.linlibang.app.ui.user.LinlibaCorrelaitonUserFragment;
import com.lorvatia.net.linlibang.app.ui.user.LinlibaFirstFocusFragment;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 相关用户/相关内容页
 */
public class LinliBaCorrelationActivity extends BaseActivity implements
		OnClickListener, NetWorkListener {

	private LinearLayout noNetworkLayout;
	private LinearLayout networkErrorLayout;// 网络错误时提示
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ArrayList<String> tabTitles;
	private ArrayList<Fragment> tabFragments;
	private PopupWindow popupWindow;

	private Fragment focusFragment;
	private LinlibaCorrelaitonUserFragment userFragment;
	private HasNewCommentReceiver receiver;
	private String networkKey = null;

	/**
	 * The lists are created here so they exist before onBaseViewReady fills them.
	 */
	public LinliBaCorrelationActivity() {
		tabTitles = new ArrayList<String>();
		tabFragments = new ArrayList<Fragment>();
	}

	@Override
	protected void onBaseViewReady() {
		setContentView(R.layout.activity_linliba_correlation);
		noNetworkLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_linliba);
		viewPager = (ViewPager) findViewById(R.id.pager_linliba);
		networkErrorLayout = (LinearLayout) findViewById(R.id.ll_network_error);
		networkErrorLayout.setOnClickListener(this);
		initTabTitles();
	}

	/**
	 * Titles are added before initTabFragments runs, because the pager adapter takes both lists
	 * together.
	 */
	private void initTabTitles() {
		String[] pageTitles = new String[] { "相关用户", "相关内容" };
		for (int i = 0, len = pageTitles.length; i < len; ++i)
			tabTitles.add(pageTitles[i]);
		initTabFragments();
	}

	@SuppressWarnings("deprecation")
	private void initTabFragments() {
		userFragment = new LinlibaCorrelaitonUserFragment();
		// fragment1 and fragment2 refer to the same instances as userFragment and focusFragment;
		// the click and result handlers reload through them.
		fragment1 = userFragment;
		fragment1.setNetWorkListener(this);
		Bundle bundle1 = new Bundle();
		bundle1.putString("type", "1");
		userFragment.setArguments(bundle1);
		tabFragments.add(userFragment);
		focusFragment = new LinlibaFirstFocusFragment();
		fragment2 = (LinlibaFirstFocusFragment) focusFragment;
		fragment2.setNetWorkListener(this);
		Bundle bundle2 = new Bundle();
		bundle2.putString("type", "2");
		focusFragment.setArguments(bundle2);
		tabFragments.add(focusFragment);
		ListSlidingTabPagerAdapter pagerAdapter = new ListSlidingTabPagerAdapter(
				getSupportFragmentManager(), tabTitles, tabFragments);
		viewPager.setAdapter(pagerAdapter);
		// 2 - 1 = 1 keeps the other tab alive, so swiping between the two does not rebuild either
		// page.
		viewPager.setOffscreenPageLimit(tabFragments.size() - 1);
		PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_linliba);
		tabStrip.setDividerColor(getResources().getColor(
				R.color.topbar_line_bg));
		tabStrip.setDividerPadding(Func.Dp2Px(this, 2));
		tabStrip.setViewPager(viewPager);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_network_error:// 网络错误时的提示
			// Hides the hint layout, then forces both tabs to load again.
			ll_no_network.setVisibility(View.INVISIBLE);
			fragment1.loadData(true);
			fragment2.loadData(true);
			break;
		case R.id.tv_join_new_group:
			Bundle bundle0 = new Bundle();
			bundle0.putInt("currentitem", 0);
			UIHelper.jumpTo(LinliBaCorrelationActivity.this,
					LinliBaMyGroupActivity.class, bundle0);
			popupWindow.dismiss();
			break;
		case R.id.tv_send_new_moment:
			Bundle bundle1 = new Bundle();
			bundle1.putString("estate_id", ac.estateId);
			UIHelper.jumpTo(LinliBaCorrelationActivity.this,
					LinlibaEstateSeesActivity.class, bundle1);
			popupWindow.dismiss();
			break;
		case R.id.tv_create_new_group:
			Bundle bundle = new Bundle();
			bundle.putInt("currentitem", 1);
			UIHelper.jumpTo(LinliBaCorrelationActivity.this,
					LinliBaMyGroupActivity.class, bundle);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void networkIsAvailable(String key) {
		networkErrorLayout.setVisibility(View.INVISIBLE);
		// The key from the fragment that reported last is kept, whether the network came up or
		// went down.
		this.networkKey = key;
	}

	@Override
	public void networkNotAvailable(String key) {
		networkErrorLayout.setVisibility(View.VISIBLE);
		this.networkKey = key;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 1000 reloads the user tab.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			fragment1.loadData(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
