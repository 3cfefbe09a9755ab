package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.SmartParkFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 智慧停车：待缴费(order_type "1")与缴费记录(order_type "2")两个页签，右上角进入车辆管理
 */
public class SmartParkActivity extends AppBaseActivity {
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.smartkey;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("智慧停车");
        topBarView.configRight("车辆管理", this);
        for (String orderType : new String[]{"1", "2"}) {
            Fragment fragment = new SmartParkFragment();
            Bundle bundle = new Bundle();
            bundle.putString("order_type", orderType);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList("待缴费", "缴费记录")));
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.topbar_right_text1) {
            UIHelper.jumpTo(this, SmartParkManagerActivity.class);
        }
    }
}
