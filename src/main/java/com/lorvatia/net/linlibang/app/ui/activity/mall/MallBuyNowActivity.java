/*
 * Shows the flash-sale screen as two tab pages in a ViewPager. Each page is a MallBuyNowFragment,
 * and its seckill_status argument tells it which list to show. onViewReady reads the starting tab
 * from the bundle and then calls initTitles. initTitles fills the tab titles and hands off to
 * initLoading. initLoading builds the fragments, wires up the adapter, pager and tab strip, and
 * selects the starting tab.
 */
package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.MallBuyNowFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 商品秒杀页面
 */
public class MallBuyNowActivity extends AppBaseActivity {

    public ViewPager viewpager;
    public PagerSlidingTabStrip indicator;
    /**
     * Starting tab index kept as a string; it defaults to "0" and is later read with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    public String position;
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments;

    @Override
    public void assignViews() {
        super.assignViews();
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator_buynow_history);
        viewpager = (ViewPager) findViewById(R.id.viewpager_buynow_history);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("商品秒杀");
        if (mBundle != null) {
            position = mBundle.getString("position", "0");
        } else {
            position = "0";
        }
        initTitles();
    }

    private void initLoading() {
        // Fragments and titles are paired by list position, so page 0 shows the first title and
        // page 1 the second.
        fragments = new ArrayList<>();

        MallBuyNowFragment mallBuyNowFragment = new MallBuyNowFragment();
        Bundle bundle = new Bundle();
        // Status 1 belongs with the first title and status 2 with the second.
        bundle.putInt("seckill_status", 1);
        mallBuyNowFragment.setArguments(bundle);
        fragments.add(mallBuyNowFragment);

        MallBuyNowFragment mallBuyNowFragment2 = new MallBuyNowFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("seckill_status", 2);
        mallBuyNowFragment2.setArguments(bundle2);
        fragments.add(mallBuyNowFragment2);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        // With two pages the limit is 1, so the other page stays created and neither fragment is
        // rebuilt on a tab switch.
        viewpager.setOffscreenPageLimit(fragments.size() - 1);
        indicator.setViewPager(viewpager);
        viewpager.setCurrentItem(Integer.parseInt(position));
    }

    //设置tile
    private void initTitles() {
        String[] mStr = {"抢购中", "即将开始"};
        for (int i = 0; i < mStr.length; i++) {
            titles.add(mStr[i]);
        }
        // The titles list must be filled before initLoading runs, because initLoading builds the
        // adapter from it.
        initLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_buynow_act;
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
    }
}
