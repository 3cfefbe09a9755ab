/*
 * Shows the nearby-shop screen, with one paged list per shop category, a tab strip, and a
 * title-bar switch between an estate scope and a current-location scope. onViewReady reads the
 * scope distance and the launch bundle, then builds the pages at once or fetches categories first.
 * initLoading creates one AroundShopMainFragment per category. Later changes all end in
 * refreshFragments, which reloads the current page and its neighbours. These changes are a switch
 * of scope, a new distance from the category picker, or a location fix. The fields type, distance,
 * position and contact are shared with the fragments and with the static helpers used by a delayed
 * page selection.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.model.BaseItem;

import com.baidu.location.BDLocation;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.AroundShopApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.AroundShopCategory;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.AroundShopMainFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AroundShopMainActivity extends AppBaseActivity implements AppContext.OtainLocationListener {

    public TopBarView titleBar; //标题栏

    public TextView leftTab, rightTab;

    public PagerSlidingTabStrip tabStrip;

    public TextView addressText;

    public ImageButton refreshButton;

    public ViewPager viewPager;

    public ImageView moreButton;

    public List<Fragment> fragments;
    public List<BaseItem> categories;
    public AroundShopCategory.ContactEntity contact;

    /**
     * The scope: "1" is the user's estate and "2" is the current location; switchType keeps the
     * tab colours, address line and refresh button matching this value.
     */
    public String type = "1";
    /**
     * This default is replaced in onViewReady by the saved "around_distance" property, which
     * itself falls back to "5".
     */
    public String distance = "0.5";
    /**
     * The page index to open, kept as a string; the delayed Runnable in initLoading parses it with
     * Integer.parseInt, so it must hold a decimal integer.
     */
    public String position = "0";

    @Override
    public void assignViews() {
        titleBar = (TopBarView) findViewById(R.id.topBarView);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        addressText = (TextView) findViewById(R.id.txt_address);
        refreshButton = (ImageButton) findViewById(R.id.imgBtn_refresh);
        viewPager  = (ViewPager) findViewById(R.id.viewpager);
        moreButton = (ImageView) findViewById(R.id.imgBtn_more);
        refreshButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * Static accessors let the delayed Runnable in initLoading read the page index and pager
     * through the outer instance.
     */
    public static String getPosition(AroundShopMainActivity activity){
        return activity.position;
    }


    public static ViewPager getViewPager(AroundShopMainActivity activity){
        return activity.viewPager;
    }

    public AroundShopCategory.ContactEntity getContact() {
        return contact;
    }

    public String getDistance() {
        return distance;
    }

    public String getType() {
        return type;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBtn_refresh :
                this.requestLocation();
                break;
            // Request code 100 here is what onActivityResult checks; the picker gets the current
            // page, distance and the whole category list.
            case R.id.imgBtn_more :
                Bundle bundle = new Bundle();
                bundle.putInt("position", viewPager.getCurrentItem());
                bundle.putString("distance", distance);
                bundle.putSerializable("category", (Serializable) categories);
                UIHelper.jumpToForResult(this, AroundShopCategoryMoreActivity.class, bundle, 100);
                break;
            case R.id.tv_left :
                ac.addBeginAppPV("an_zbsj_xqzb");
                MobclickAgent.onEvent(activity, "an_zbsj_xqzb");
                switchType("1");
                break;
            case R.id.tv_right :
                ac.addBeginAppPV("an_zbsj_fj");
                MobclickAgent.onEvent(activity, "an_zbsj_fj");
                switchType("2");
                break;
            case R.id.right_ll_btn_right :
                UIHelper.jumpTo(this, AroundShopCouponMyListActivity.class);
                break;
            default :
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1000 for request 100 carrying data counts; the new distance is stored,
        // the chosen page is shown, and the pages around it are reloaded.
        if (requestCode == 100 && resultCode == 1000 && data != null) {
            distance = data.getStringExtra("distance");
            viewPager.setCurrentItem(data.getIntExtra("category_position", 0));
            refreshFragments();
        }
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        // Only the category-list response is handled here. It replaces both categories and
        // contact, and pages are built only if the list is non-null.
        if (Check.compareString(URLs.AROUND_LISTCATEGORY, url)) {
            AroundShopCategory category = (AroundShopCategory) result;
            categories = category.category;
            contact = category.contact;
            if (null != categories) {
                initLoading();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.aroundshop_main;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onViewReady() {
        super.onViewReady();
        titleBar.configRight(R.mipmap.btn_top_user, this);

        distance = ac.getProperty("around_distance", "5");

        //设置标题
        View view = View.inflate(this, R.layout.top_middle_btn, null);
        titleBar.config(view);
        leftTab = (TextView) view.findViewById(R.id.tv_left);
        leftTab.setOnClickListener(this);
        rightTab = (TextView) view.findViewById(R.id.tv_right);
        rightTab.setOnClickListener(this);

        addressText.setText("当前小区:" + ac.getUserInfo().getEstate_name());

        // Pages are built straight from a category list passed in the bundle; without one, the
        // list is fetched and onSuccessCallBack builds them. With no bundle at all, no pages are
        // built.
        if (null != mBundle) {
            categories = (List<BaseItem>)mBundle.getSerializable("category");
            contact = (AroundShopCategory.ContactEntity) mBundle.getSerializable("contact");
            position  = mBundle.getString("position", "0");
            if (null != categories) {
                this.initLoading();
            } else {
                AroundShopApi.getListCategory(resultCallback(URLs.AROUND_LISTCATEGORY, false));
            }
        }
        // Runs on every open, so a location fix is requested even while the estate scope is shown.
        this.requestLocation();
    }

    /**
     * Registers this activity before starting location. getLocation clears the listener again, so
     * each call yields at most one update.
     */
    private void requestLocation() {
        ac.setLocationListener(this);
        ac.initLocation();
    }

    /**
     * Each fragment gets its category id and the scope in effect when it is built. The titles list
     * runs in step with fragments, so tab i labels page i.
     */
    private void initLoading() {
        fragments = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();
        for (BaseItem item : categories) {
            titles.add(item.name);
            AroundShopMainFragment fragment = new AroundShopMainFragment();
            Bundle bundle = new Bundle();
            bundle.putString("category_id", item.id);
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setShowDivider(false);
        // The page change from the stored position waits 500 ms after the adapter and tab strip
        // are attached; for position "3" page index 3 is selected.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                getViewPager(AroundShopMainActivity.this).setCurrentItem(Integer.parseInt(getPosition(AroundShopMainActivity.this)));
            }
        }, 500);
    }


    /**
     * Reloads the current page and its immediate neighbours, since those are the pages the
     * ViewPager usually keeps alive. At index 0 only pages 0 and 1 are refreshed. Does nothing
     * until initLoading has run.
     */
    private void refreshFragments() {
        if (fragments == null)
            return;
        int position = viewPager.getCurrentItem();
        if (position > 0) {
            AroundShopMainFragment preFragment = (AroundShopMainFragment) fragments.get(position - 1);
            preFragment.refreshData(true);
        }
        // With 5 pages and current index 4, only pages 3 and 4 are reloaded.
        if (position < fragments.size() - 1) {
            AroundShopMainFragment nextFragment = (AroundShopMainFragment) fragments.get(position + 1);
            nextFragment.refreshData(true);
        }
        AroundShopMainFragment currentFragment = (AroundShopMainFragment) fragments.get(position);
        currentFragment.refreshData(true);
    }

    private void switchType(String type) {
        // Tapping the tab already selected returns here without restyling or reloading.
        if (this.type.equals(type))
            return;
        this.type = type;
        // For "1", the left tab shows as selected and the address shows the estate name, with the
        // refresh button hidden. The other branch selects the right tab, shows the located address
        // and reveals the refresh button.
        if ("1".equals(type)) {
            leftTab.setTextColor(ContextCompat.getColor(this, R.color.white));
            leftTab.setBackgroundResource(R.color.transparent);
            rightTab.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
            rightTab.setBackgroundResource(R.drawable.top_middle_btn_right_bg);

            addressText.setText("当前小区:" + ac.getUserInfo().getEstate_name());
            refreshButton.setVisibility(View.GONE);
        } else {
            rightTab.setTextColor(ContextCompat.getColor(this, R.color.white));
            rightTab.setBackgroundResource(R.color.transparent);
            leftTab.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
            leftTab.setBackgroundResource(R.drawable.top_middle_btn_left_bg);

            addressText.setText("当前位置:" + ac.addStr);
            refreshButton.setVisibility(View.VISIBLE);
        }
        refreshFragments();
    }

    @Override
    public void getLocation(BDLocation location) {
        if (location == null) return;
        // Coordinates are stored in memory and as properties only when ac.addStr is already
        // non-null; otherwise the toast asks for GPS or Wi-Fi.
        if (ac.addStr != null) {
            ac.addStr = location.getAddrStr();
            ac.latitude = location.getLatitude();
            ac.setProperty("latitude", ac.latitude + "");
            ac.longitude = location.getLongitude();
            ac.setProperty("longitude", ac.longitude + "");
            // The text and pages are refreshed only while the location scope "2" is shown, since
            // the estate scope does not use the fix.
            if ("2".equals(type)) {
                addressText.setText("当前位置:" + ac.addStr);
                refreshFragments();
            }
        } else {
            BaseApplication.showToast("定位失败，请打开GPS或WIFI重试！");
        }
        // Clearing the listener ends this request, so later fixes do not reach this screen until
        // requestLocation runs again.
        ac.setLocationListener(null);
    }
}
