/*
 * Hosts four order tabs (全部, 待付款, 付款成功, 配送完成) in a ViewPager with a PagerSlidingTabStrip.
 * onViewReady calls initFragments, which creates one list fragment per tab and gives each an
 * order_status argument of 0, 1, 2 or 4. initLoading then binds these fragments to the pager
 * through FragmentViewPagerAdapter. Activity results are forwarded to the child lists, and each
 * tab selection records a page-view key through ac.addBeginAppPV. assignViews must run before
 * initLoading, which uses viewPager and tabStrip.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 到家订单页面
 */

public class OrderDaojiaFragment extends AppBaseFragment {

    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public List<Fragment> fragments;
    /**
     * Filled by initFragments in tab order. The adapter receives this list together with
     * fragments, so both must keep the same index order.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();

    @Override
    public void assignViews(View view) {
        super.assignViews(view);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_daojia);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.indicator_daojia);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child lists get activity results through this forwarding; the null checks cover results
        // that arrive before initFragments has created them. Only the all, pay and paid lists are
        // passed results.
        if (allListFragment != null) {
            allListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (payListFragment != null) {
            payListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (paidListFragment != null) {
            paidListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_daojia_frag;
    }

    @Override
    public void onSuccessCallBack(Object t, boolean fromCache, String url) {

    }
    /**
     * Created in initFragments and null until onViewReady has run.
     */
    public OrderDaojiaListAllFragment allListFragment;
    public OrderDaojiaListOtherFragment paidListFragment;
    public OrderDaojiaListOtherFragment deliveredListFragment;
    public OrderDaojiaListPayFragment payListFragment;

    @Override
    public void onViewReady() {
        super.onViewReady();
        initFragments();
    }

    private void initLoading() {
        FragmentViewPagerAdapter adapter =
                new FragmentViewPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Keeps every page besides the visible one alive. With four fragments the limit is 3, so
        // switching tabs does not destroy and reload any list.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        tabStrip.setViewPager(viewPager);
        tabStrip.setShowDivider(true);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions follow the order in which fragments were added: 0 all, 1 pending
                // payment, 2 paid, 3 delivered. Any other position records nothing.
                switch (position) {
                    case 0:
                        ac.addBeginAppPV("ym_lldj_water_alldd");
                        break;
                    case 1:
                        ac.addBeginAppPV("ym_lldj_water_dd_success");
                        break;
                    case 2:
                        ac.addBeginAppPV("ym_lldj_water_dd_done");
                        break;
                    case 3:
                        ac.addBeginAppPV("ym_lldj_water_dd_hold");
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        String[] titles = new String[]{"全部", "待付款", "付款成功", "配送完成"};

        allListFragment = new OrderDaojiaListAllFragment();
        payListFragment = new OrderDaojiaListPayFragment();
        paidListFragment = new OrderDaojiaListOtherFragment();
        deliveredListFragment = new OrderDaojiaListOtherFragment();
        // Each index pairs a title with the arguments of the matching fragment, and the delivered
        // tab uses status "4". The children read order_status from these arguments in their own
        // onViewReady, so the arguments must be set before the pager attaches them.
        for (int i = 0; i < titles.length; i++) {
            tabTitles.add(titles[i]);
            switch (i) {
                case 0:
                    Bundle bd1 = new Bundle();
                    bd1.putString("order_status", "0");
                    allListFragment.setArguments(bd1);
                    break;
                case 1:
                    Bundle bd2 = new Bundle();
                    bd2.putString("order_status", "1");
                    payListFragment.setArguments(bd2);
                    break;
                case 2:
                    Bundle bd3 = new Bundle();
                    bd3.putString("order_status", "2");
                    paidListFragment.setArguments(bd3);
                    break;
                case 3:
                    Bundle bd4 = new Bundle();
                    bd4.putString("order_status", "4");
                    deliveredListFragment.setArguments(bd4);
                    break;
            }

        }
        // This order must match the titles and the position switch in onPageSelected.
        fragments.add(allListFragment);
        fragments.add(payListFragment);
        fragments.add(paidListFragment);
        fragments.add(deliveredListFragment);
        initLoading();
    }
}
