/*
 * Hosts four ViewPagerListFragment pages under one tab strip and one shared pull-to-refresh
 * layout. The activity is the layout's delegate and forwards refresh and load-more requests to the
 * fragment of the current page. When their delayed work ends, the fragments call back
 * endRefreshing or endLoadingMore. onPageSelected turns pull-down off on page 3 and load-more off
 * on pages 1 and 3. The load-more handler also returns false for those pages, and page 2 only
 * loads more while its row count is an exact multiple of MAX_LIST_SIZE.
 */
package com.lorvatia.net.linlibang.app.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.draberex.baseblock.view.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerListActivity extends AppBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    public TopBarView topBarView;
    /**
     * One layout is shared by all pages; only its enable flags change when the page changes.
     */
    public BGARefreshLayout refreshLayout;



    /**
     * Kept as fields so the delegate methods can reach the fragment for the current page index.
     */
    public ViewPagerListFragment firstFragment, secondFragment, thirdFragment, fourthFragment;
    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.top_bar);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshlayout);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }


    /**
     * Called by the fragments when their delayed load finishes, closing the shared layout's
     * load-more state.
     */
    public void endLoadingMore() {
        refreshLayout.endLoadingMore();
    }

    public void endRefreshing() {
        refreshLayout.endRefreshing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.viewpager_list_activity;
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("测试viewpager");
        BGAMeiTuanRefreshViewHolder refreshHolder = new BGAMeiTuanRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshHolder);
        // The activity, not a fragment, is the delegate, so every pull goes through the switches
        // on viewPager.getCurrentItem() below.
        refreshLayout.setDelegate(this);

        List<Fragment> fragments = new ArrayList<Fragment>();
        firstFragment = new ViewPagerListFragment();
        // Each fragment gets its own Bundle; the "position" string is read back in the fragment's
        // onViewReady and shown in its toasts.
        Bundle bundle = new Bundle();
        bundle.putString("position", "0");
        firstFragment.setArguments(bundle);
        fragments.add(firstFragment);

        secondFragment = new ViewPagerListFragment();
        bundle = new Bundle();
        bundle.putString("position", "1");
        secondFragment.setArguments(bundle);
        fragments.add(secondFragment);

        thirdFragment = new ViewPagerListFragment();
        bundle = new Bundle();
        bundle.putString("position", "2");
        thirdFragment.setArguments(bundle);
        fragments.add(thirdFragment);

        fourthFragment = new ViewPagerListFragment();
        bundle = new Bundle();
        bundle.putString("position", "3");
        fourthFragment.setArguments(bundle);
        fragments.add(fourthFragment);


        List<String> titles = new ArrayList<String>();
        // Titles follow page indexes, "第0个" to "第3个", matching the order the fragments were added.
        for (int i = 0; i < 4; i++) {
            titles.add("第" + i + "个");
        }
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setShowDivider(true);
        viewPager.setCurrentItem(0);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 3 cannot pull to refresh; every other page can.
                if (i != 3){
                    refreshLayout.setPullDownRefreshEnable(true);
                }else{
                    refreshLayout.setPullDownRefreshEnable(false);
                }

                // Pages 1 and 3 cannot load more, and onBGARefreshLayoutBeginLoadingMore also
                // returns false for them.
                if (i == 1 || i == 3) {
                    refreshLayout.setIsLoadingMoreEnabled(false);
                }else {
                    refreshLayout.setIsLoadingMoreEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }



    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // There is no case for page 3 because pull-down is turned off there, so no fragment is
        // asked to refresh.
        switch (viewPager.getCurrentItem()) {
            case 0:
                firstFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 1:
                secondFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 2:
                thirdFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;

        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A true return is paired with the fragment later calling endLoadingMore; a false return
        // starts no load.
        switch (viewPager.getCurrentItem()) {
            case 0:
                return firstFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);

            case 1:
                return false;

            case 2:
                // Page 2 starts with 20 rows and each load adds 20, and loading goes on only while
                // the count divides evenly by MAX_LIST_SIZE, a count of 0 included; any remainder
                // returns false.
                if (thirdFragment.getAdapter().getCount() % MAX_LIST_SIZE > 0) {
                    return false;
                }
                return thirdFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);

            case 3:
                return false;
            default:
                return false;
        }
    }


}
