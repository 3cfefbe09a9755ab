/*
 * Shows a product's comments as swipeable pages, one ShopCommentListFragment per title in the
 * titles extra. Every page asks for the same goods_id, and each has its own type given by its
 * index. The layout's tab views are bound by index: tab i gets id i and shows title i in its
 * second child. TabClickListener turns that id back into page i, and onPageSelected recolours the
 * tabs.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import android.view.View;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ListSlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.widget.UnderlinePageIndicator;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 商品评论列表
 */
@ContentView(R.layout.activity_shop_comment_list)
public class ShopCommentListActivity extends BaseActivity implements OnPageChangeListener {
	private Fragment		currentFragment;
	@ViewInject(R.id.viewPager)
	private ViewPager		viewPager;
	@ViewInject(R.id.indicator)
	UnderlinePageIndicator	pageIndicator;
	@ViewInject(R.id.tab_container)
	private ViewGroup		tabContainer;
	private ArrayList<String>		titles		= new ArrayList<String>();
	private ArrayList<Fragment>		fragments	= new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar.config("商品评论");
		// Needs the titles extra. tabContainer must hold at least as many tab views as there are
		// titles, since tab i is taken by index.
		titles = getIntent().getStringArrayListExtra("titles");
		int i = 0;
		for (String title : titles) {
			currentFragment = new ShopCommentListFragment();
			ViewGroup tab = (ViewGroup) tabContainer.getChildAt(i);
			tab.setId(i);
			((TextView) tab.getChildAt(1)).setText(title);
			tab.setOnClickListener(new TabClickListener(this));
			Bundle bundle = new Bundle();
			bundle.putString("goods_id", mBundle.getString("goods_id"));
			// Type is the tab index as text: the first tab asks for type "0" and the second for
			// "1".
			bundle.putString("type", i + "");
			currentFragment.setArguments(bundle);
			fragments.add(currentFragment);
			i++;
		}
		ListSlidingTabPagerAdapter mTabsPagerAdapter = new ListSlidingTabPagerAdapter(getSupportFragmentManager(), titles, fragments);
		viewPager.setAdapter(mTabsPagerAdapter);
		// Keeps every page alive: with three titles the limit is 2, so switching tabs does not
		// rebuild a page.
		viewPager.setOffscreenPageLimit(fragments.size()-1);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setFades(false);
		pageIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		resetOtherTabs();
	}

	protected void resetOtherTabs() {
		// The selected tab gets both labels in #e56600; the others get a black first label and a
		// grey second one.
		int currentItem = viewPager.getCurrentItem();
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			ViewGroup viewGroup = (ViewGroup) tabContainer.getChildAt(i);
			if (i == currentItem) {
				((TextView) viewGroup.getChildAt(0)).setTextColor(Color.parseColor("#e56600"));
				((TextView) viewGroup.getChildAt(1)).setTextColor(Color.parseColor("#e56600"));
			} else {
				((TextView) viewGroup.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
				((TextView) viewGroup.getChildAt(1)).setTextColor(Color.parseColor("#9b9b9b"));
			}
		}
	}

	/** A tab shows its page of comments (the tab's id is its page). */
	static class TabClickListener implements View.OnClickListener {
		final ShopCommentListActivity activity;

		TabClickListener(ShopCommentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.viewPager.setCurrentItem(v.getId());
		}
	}
}
