/*
 * Shows another user's followed users and fans as two swipeable tabs. The bundle supplies the
 * title, the target user id and the tab to open. Each tab is a list fragment that receives type
 * "1" or "2" plus t_user_id as arguments, and reports network state back through this activity's
 * NetWorkListener callbacks. Tapping the no-network banner reloads whichever fragment is on
 * screen.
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
import com.lorvatia.net.linlibang.app.ui.user.LinlibaHisFansFragment;
import com.lorvatia.net.linlibang.app.ui.user.LinlibaHisFocusFragment;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class LinlibaHisFansFocusActivity extends BaseActivity implements NetWorkListener{
	private LinearLayout tabContainer,  contentContainer;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;

	private Fragment	fansFragment,focusFragment;
	private ArrayList<String> tabTitles = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private int currentItem = 0;
	/**
	 * Passed unchanged to both fragments as t_user_id.
	 */
	private String targetUserId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}

	@Override
	protected void onBaseViewReady() {
		setContentView(R.layout.activity_linlibahisfansfocus);
		if (mBundle != null) {
			// Missing currentitem reads as 0, which opens the follow tab.
			currentItem = mBundle.getInt("currentitem");
			targetUserId = mBundle.getString("t_user_id");
		}
		linliquan_topbar = (LinlibaTopBarView) findViewById(R.id.linliquan_topbar);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_network.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_no_network.setVisibility(View.GONE);
				// Page 1 is the fans fragment and page 0 the follow fragment, matching the order
				// setupPager adds them in.
				if(viewPager.getCurrentItem() == 1)
					fragment2.loadData(true);
				else {
					fragment1.loadData(true);
				}
				
			}
		});
		// Unlike the reads above, this line assumes mBundle is non-null; a missing title gives an
		// empty string.
		linliquan_topbar.config(mBundle.getString("title", ""));
		
		linliquan_topbar.hideRightButton();
		linliquan_topbar.showSecondRightButton(true);
		linliquan_topbar.setButtonClickListener(this);
		linliquan_topbar.hideSecondRightButton();
		tabContainer = (LinearLayout) findViewById(R.id.tab_container);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
		viewPager = (ViewPager) findViewById(R.id.pager);
		contentContainer = (LinearLayout) findViewById(R.id.content_container);

		
			initTabs();
	}

	
	private void initTabs() {
		// Title order must match fragment order in setupPager: index 0 is follows, index 1 is
		// fans.
		String[] titles = { "Ta的关注", "Ta的粉丝" };
		
		for (int i = 0; i < 2; i++) {
			tabTitles.add(titles[i]);
		}
		setupPager();
		
	}

	
	private void setupPager() {
		
		// Each fragment is kept both in the fragments list for the pager and as fragment1 or
		// fragment2, so the banner handler can call loadData on it directly.
		focusFragment = new LinlibaHisFocusFragment();
		fragment1 = (LinlibaHisFocusFragment) focusFragment;
		fragment1.setNetWorkListener(this);
		Bundle data1 = new Bundle();
		data1.putString("type", "1");
		data1.putString("t_user_id", targetUserId);
		focusFragment.setArguments(data1);
		fragments.add(focusFragment);

		 
		 
		fansFragment = new LinlibaHisFansFragment();
		fragment2 =(LinlibaHisFansFragment) fansFragment;
		fragment2.setNetWorkListener(this);
		Bundle data2 = new Bundle();
		data2.putString("type", "2");
		data2.putString("t_user_id", targetUserId);
		fansFragment.setArguments(data2);
		fragments.add(fansFragment);

		 
		 
		ListSlidingTabPagerAdapter pagerAdapter = new ListSlidingTabPagerAdapter(
				getSupportFragmentManager(), tabTitles, fragments);
		viewPager.setAdapter(pagerAdapter);
		// With two fragments the limit is 1, so both pages stay alive and switching tabs does not
		// rebuild them.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
	
		
		// Looks up the same view the tabStrip field already holds.
		PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
		
		tabStrip.setDividerColor(getResources().getColor(R.color.linli_yellow_light));
	
		tabStrip.setDividerPadding(Func.Dp2Px(this,2));
		tabStrip.setViewPager(viewPager);
		
		// Set after the strip is attached so the strip highlights the requested tab.
		viewPager.setCurrentItem(currentItem);
		
	}

	@Override
	public void networkIsAvailable(String type_from) {
		ll_no_network.setVisibility(View.INVISIBLE);
		super.type_from = type_from;
		
	}

	@Override
	public void networkNotAvailable(String type_from) {
		ll_no_network.setVisibility(View.VISIBLE);
		super.type_from = type_from;
	}
	
}
