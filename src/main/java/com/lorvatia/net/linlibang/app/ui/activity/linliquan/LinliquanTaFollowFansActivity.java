/*
 * Shows another user's following and followers on two tabs. The launch bundle supplies the title,
 * the starting tab index "currentitem" (default 0) and the target user id "t_user_id". Both
 * fragments receive one shared argument bundle carrying that id. Tab titles are added before the
 * fragments and adapter are built. The pager moves to the starting tab only after the adapter and
 * indicator are attached.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanTaFansFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanTaFollowFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人关注和粉丝
 */
public class LinliquanTaFollowFansActivity extends AppBaseActivity {
    public ViewPager viewPager;
    public List<Fragment> fragments;
    public ArrayList<String> tabTitles = new ArrayList<String>();
    public PagerSlidingTabStrip indicator;

    /**
     * Index 0 is the following tab and 1 is the fans tab, following the order in which the
     * fragments are added.
     */
    public int initialItem = 0;
    public String targetUserId = "";

    public Bundle args;

    @Override
    public int getLayoutId() {
        return R.layout.act_linliquan_followfans;
    }

    @Override
    public void assignViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (null != mBundle) {
            title = mBundle.getString("title");
            initialItem = mBundle.getInt("currentitem", 0);
            targetUserId = mBundle.getString("t_user_id");
        }
        topBarView.config(title, true);
        initTabTitles();
    }

    private void initLoading() {

        fragments = new ArrayList<>();

        // The same Bundle instance is set as the arguments of both fragments.
        args = new Bundle();
        args.putString("t_user_id", targetUserId);

        Fragment followFragment = new LinliquanTaFollowFragment();
        followFragment.setArguments(args);
        fragments.add(followFragment);

        Fragment fansFragment = new LinliquanTaFansFragment();
        fansFragment.setArguments(args);
        fragments.add(fansFragment);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments,
                tabTitles);
        viewPager.setAdapter(adapter);
        // With two fragments the limit is 1, so both pages stay alive.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        indicator.setViewPager(viewPager);
        indicator.setShowDivider(true);
        // This runs after the adapter and strip are attached; for example, currentitem 1 opens on
        // the fans tab.
        viewPager.setCurrentItem(initialItem);
    }

    private void initTabTitles() {
        String[] tabTitleStrings = {"Ta的关注", "Ta的粉丝"};
        for (String str : tabTitleStrings) {
            tabTitles.add(str);
        }
        initLoading();
    }

    @Override
    public void onSuccessCallBack(Object results, boolean fromCache, String url) {

    }
}
