/*
 * Fetches the logistics of one order and shows each returned package as a page in a tabbed
 * ViewPager. The order number and the module come from the launch bundle and go into the request.
 * When the reply arrives, one fragment is built for each package with that package's data, and
 * then the pager and the tab strip are attached. A null or empty reply shows nothing.
 */
package com.lorvatia.net.linlibang.app.ui.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.LogisticsList;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.OrderLogisticsListFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class OrderLogisticsActivity extends AppBaseActivity {
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public List<Fragment> fragments;
    public ArrayList<String> pageTitles = new ArrayList<>();
    /**
     * Order number sent in the logistics request and passed on to each package fragment.
     */
    public String orderSn = "";

    public String module = "1";

    public ArrayList<LogisticsList> logisticsList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.order_logistics_act;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("物流详情");
        if (mBundle != null) {
            orderSn = mBundle.getString("order_sn");
            module = mBundle.getString("module", "1");
        }
        // The request starts as soon as the view is ready; its URL tag routes the reply back to
        // onSuccessCallBack.
        MallApi.getLogisticsInfo(this.module, this.orderSn, resultCallback(URLs.LINLIMALL_EXPRESS_INFO, true));
    }

    @Override
    public void assignViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
    }

    private void showLogistics() {
        if (Check.isEmpty(logisticsList)) {
            return;
        }
        createFragments();
        initLoading();
    }

    private void initLoading() {
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);
        viewPager.setAdapter(adapter);
        // Keeps every other page in memory. Example: with three packages the limit is 2, so all
        // three fragments stay attached.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        tabStrip.setViewPager(viewPager);
        tabStrip.setShowDivider(true);
        // A single package needs no tabs, so the strip is hidden. Two or more packages show one
        // tab per package.
        if (logisticsList.size() == 1) {
            tabStrip.setVisibility(View.GONE);
        } else {
            tabStrip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates one fragment per package. Each gets the order number, the module, its index and its
     * own LogisticsList as a serializable argument. Titles count from 1, so index 0 is titled
     * "包裹1".
     */
    private void createFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < logisticsList.size(); i++) {
            pageTitles.add("包裹" + (i + 1));
            Fragment fragment = new OrderLogisticsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("order_sn", orderSn);
            bundle.putString("module", module);
            bundle.putInt("index", i);
            bundle.putSerializable("logisticsList", logisticsList.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    public void onSuccessCallBack(Object resultData, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.LINLIMALL_EXPRESS_INFO)) {
            // The reply arrives as a list of LogisticsList, one entry per package, and replaces
            // the previous list.
            logisticsList = (ArrayList<LogisticsList>) resultData;
            showLogistics();
        }
    }
}
