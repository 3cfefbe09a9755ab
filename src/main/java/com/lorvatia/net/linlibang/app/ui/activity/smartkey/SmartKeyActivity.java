/*
 * A visitor-key screen with two tabs; their titles and list types depend on the user_type value in
 * the bundle. onViewReady maps "2" to types 3 and 4 and "1" to types 1 and 2. It builds one
 * SmartKeyFragment per type, passing the type as its "type" argument, and binds them to the pager
 * and tab strip. The top-bar right button opens SmartKeyVisitActivity with the same user_type.
 */
package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.SmartKeyFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SmartKeyActivity extends AppBaseActivity {

    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public List<Fragment> fragments;
    /**
     * tabTitles and userTypes are parallel lists: the title at index i labels the fragment built
     * from the type at index i.
     */
    public List<String> tabTitles, userTypes;
    public String userType;

    @Override
    public int getLayoutId() {
        return R.layout.smartkey;
    }

    @Override
    public void assignViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // Passes this activity as the click listener, so a tap on the right button reaches onClick
        // below.
        topBarView.configRight(R.mipmap.btn_addcoupon, this);


        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        userTypes = new ArrayList<>();

        // With no bundle or no user_type key, userType is null or empty. No branch then matches,
        // and the pager gets an adapter with no pages.
        if (null != mBundle){
            userType = mBundle.getString("user_type","");

        }

        if ("2".equals(userType)){
            topBarView.config("访客申请");
            tabTitles.add("授权记录");
            tabTitles.add("我的申请");
            userTypes.add("3");
            userTypes.add("4");
        }else if ("1".equals(userType)){
            topBarView.config("访客授权");
            tabTitles.add("我的授权");
            tabTitles.add("访客申请");
            userTypes.add("1");
            userTypes.add("2");
        }


        // Each type gets its own fragment instance with its own arguments bundle, so the two tabs
        // load different lists.
        for (String type:userTypes){
            Fragment fragment = new SmartKeyFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setShowDivider(true);

    }

    @Override
    public void onSuccessCallBack(Object object, boolean fromCache, String url) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Passes userType on unchanged, so the visit screen sees the same "1" or "2" that
            // chose these tabs.
            case R.id.right_ll_btn_right://添加访客
                Bundle bundle = new Bundle();
                bundle.putString("user_type",userType);
                UIHelper.jumpTo(activity, SmartKeyVisitActivity.class,bundle);
                break;
        }
    }
}
