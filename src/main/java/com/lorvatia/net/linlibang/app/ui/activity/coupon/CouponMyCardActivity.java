/*
 * Builds the user's card wallet as a ViewPager with a sliding tab strip. The app's own coupon list
 * is always the first tab, and the mall and property coupon web pages are added only when a URL is
 * stored for the current user. The top bar's two right buttons open the favourites screen or a
 * dialog for adding a coupon by code. initLoading relies on viewPager and tabLayout having been
 * found in assignViews.
 */
package com.lorvatia.net.linlibang.app.ui.activity.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CouponApi;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.SimpleEditTextDialog;
import com.lorvatia.net.linlibang.app.ui.fragment.CouponMyListFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.WebViewFragment;
import com.lorvatia.net.linlibang.app.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponMyCardActivity extends AppBaseActivity {

    /**
     * Parallel with titles: the fragment at index i shows under the title at index i, so they are
     * always added in pairs.
     */
    public List<Fragment> fragments;
    public List<String> titles;
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.coupon_my_card_act;
    }


    @Override
    public void assignViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.indicator);
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
    }

    private void initLoading() {
        titles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        //本邦优惠卷
        CouponMyListFragment couponMyListFragment = new CouponMyListFragment();
        // The list fragment gets an empty argument bundle.
        Bundle bundle1 = new Bundle();
        couponMyListFragment.setArguments(bundle1);
        fragments.add(couponMyListFragment);
        titles.add("邻里邦券");

        // An empty or null URL leaves this tab out, so the pager holds one to three tabs depending
        // on what is stored for the user.
        String mallCouponUrl = SPUtils.getMallCouponUrl(this, ac.getUserId_2());
        if (!TextUtils.isEmpty(mallCouponUrl)) {
            //综合商城券
            WebViewFragment fragment2 = new WebViewFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("url", mallCouponUrl);
            bundle2.putBoolean("need_loading_status", true);
            fragment2.setArguments(bundle2);
            fragments.add(fragment2);
            titles.add("综合商城券");
        }


        String propertyCouponUrl = SPUtils.getPropertyCouponUrl(this, ac.getUserId_2());
        if (!TextUtils.isEmpty(propertyCouponUrl)) {
            //物业券
            WebViewFragment fragment3 = new WebViewFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putString("url", propertyCouponUrl);
            bundle3.putBoolean("need_loading_status",true) ;
            fragment3.setArguments(bundle3);
            fragments.add(fragment3);
            titles.add("旧介新物业券");
        }



        FragmentViewPagerAdapter fragmentAdapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        // One less than the tab count, so with three tabs two other pages stay loaded and all tabs
        // keep their state.
        viewPager.setOffscreenPageLimit (fragments.size () - 1); // 缓存
        // Must follow setAdapter, since the tab strip reads the pager's adapter to build its tabs.
        tabLayout.setViewPager(viewPager);
    }


    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config ("我的卡包");
        // Both icons share this activity as their listener, and onClick tells them apart by view
        // id.
        topBarView.configRight (R.mipmap.grzx_wdcb_icon_sc , R.mipmap.btn_addcoupon , this , this);
        initLoading () ;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.right_ll_btn_left: {
                // The left button opens the favourite coupons screen.
                UIHelper.jumpTo (activity , CouponFavoriteListActivity.class);
                break;
            }
            case R.id.right_ll_btn_right: {
                // 输入优惠卷密码
                SimpleEditTextDialog simpleEditTextDialog = new SimpleEditTextDialog (CouponMyCardActivity.this , Gravity.CENTER);
                simpleEditTextDialog.setConfirmClickListener(new SimpleEditTextDialog.OnEditTextDialogClickListener() {
                    @Override
                    public void onClick(SimpleEditTextDialog dialog, String text) {
                        // Empty text shows a toast and sends nothing.
                        if (Check.isEmpty(text)) {
                            BaseApplication.showToast("请填上内容");
                            return;
                        }
                        // Any non-empty text is passed as the coupon code to add.
                        CouponApi.addCoupon(text);
                    }
                });
                simpleEditTextDialog.show();
                break;
            }
        }
    }
}
