/*
 * Shows the phone-charge orders in two swipeable tabs, one fragment per tab, with a help icon in
 * the top bar that opens a web page. Setup runs as a chain: assignViews finds the views,
 * onViewReady configures the top bar and calls fillTitles, and fillTitles fills the labels and
 * then calls initLoading to build the fragments and attach the adapter and tab strip. Labels and
 * fragments are paired by position: the first label goes with the unfinished-orders fragment and
 * the second with the finished one.
 */
package com.lorvatia.net.linlibang.app.ui.activity.phonecharge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.PhoneChargeFininishFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.PhoneChargeUnFininishFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;

/**
 * 手机充值订单
 */
public class PhoneChargeOrderActivity extends AppBaseActivity {
  public PagerSlidingTabStrip indicator;
  public ViewPager viewpager;
  public ArrayList<String> titles = new ArrayList<>();
  public ArrayList<Fragment> fragments;
  public PhoneChargeUnFininishFragment unfinishedFragment;
  public PhoneChargeFininishFragment finishedFragment;
  /**
   * The base article URL with "1345" appended; the help icon passes it with helpHint as the "url"
   * and "title" extras.
   */
  public String helpUrl = URLs.ARTICLE_URL + "1345";
  public String helpHint = "帮助说明";

  @Override
  public int getLayoutId() {
    return R.layout.act_phonecharge_order;
  }

  @Override
  public void assignViews() {
    topBarView = (TopBarView) findViewById(R.id.topbar_view);
    indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
    viewpager = (ViewPager) findViewById(R.id.viewpager);
  }

  @Override
  public void onViewReady() {
    super.onViewReady();
    topBarView.config("手机充值订单");
    topBarView.configRight(R.mipmap.sjcz_icon_help, new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", helpUrl);
        bundle.putString("title", helpHint);
        UIHelper.jumpTo(activity, WebViewActivity.class, bundle);
      }
    });
    fillTitles();
  }

  @Override
  public void onSuccessCallBack(Object result, boolean fromCache, String url) {

  }

  private void fillTitles() {
    String[] tabs = {"正在进行", "历史订单"};
    // Labels are appended in array order, which has to match the order the fragments are added in
    // initLoading, because the adapter receives both lists side by side.
    for (int i = 0; i < tabs.length; i++) {
      titles.add(tabs[i]);
    }
    initLoading();
  }

  private void initLoading() {
    fragments = new ArrayList<>();
    unfinishedFragment = new PhoneChargeUnFininishFragment();
    fragments.add(unfinishedFragment);
    finishedFragment = new PhoneChargeFininishFragment();
    fragments.add(finishedFragment);
    FragmentViewPagerAdapter adapter =
        new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
    viewpager.setAdapter(adapter);
    // With two fragments this limit is 1, so the off-screen tab's page is kept when the user
    // swipes between tabs.
    viewpager.setOffscreenPageLimit(fragments.size() - 1);
    // The strip is bound only after the pager has its adapter, so the pages already exist when the
    // strip attaches.
    indicator.setViewPager(viewpager);
    indicator.setShowDivider(true);
  }
}
