/*
 * Shows a product's reviews in four tabs: all, good, medium and bad. Each tab is a
 * MallGoodsCommentFragment that receives the product id, module and a type from "0" to "3". The
 * tab headers are child views of titleLayout, and each header has a label at child 0 and a count
 * at child 1. Header clicks, page selection and the MALL_GOODS_COMMENT event all find a header by
 * its index, so the header order must match the titles and fragments. Changing pages recolors the
 * headers and logs a page view for the chosen tab.
 */
package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.MallGoodsComment;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.MallGoodsCommentFragment;
import com.lorvatia.net.linlibang.app.ui.view.UnderlinePageIndicator;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallGoodsCommentActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener {
    public LinearLayout titleLayout;
    public ViewPager viewPager;
    public UnderlinePageIndicator indicator;
    /**
     * Reused in the loop for each new fragment; after setup it holds only the last one.
     */
    public Fragment fragment;
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public String goodsId;
    /**
     * Defaults to "1" when the bundle is absent or has no module entry.
     */
    public String module = "1";

    @Override
    public int getLayoutId() {
        return R.layout.mall_goods_comment_act;
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
    }

    @Override
    public void assignViews() {
        super.assignViews();
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_top);
        indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        topBarView.config("商品评价");
        if (mBundle != null) {
            goodsId = mBundle.getString("goods_id");
            module = mBundle.getString("module", "1");
        }


        titles.add("全部评价");
        titles.add("好评");
        titles.add("中评");
        titles.add("差评");

        int index = 0;
        // The index ties the header view, its view id, the fragment's type argument and the list
        // position together. For example, the "中评" header is child 2, has id 2 and loads type "2".
        // titleLayout needs at least four children.
        for (String title : titles) {
            fragment = new MallGoodsCommentFragment();
            // This local variable shadows the field, so the field is reached through
            // this.titleLayout.
            ViewGroup titleLayout = (ViewGroup) this.titleLayout.getChildAt(index);
            // The view id is set to the tab index so the click listener can read the page number
            // back with v.getId().
            titleLayout.setId(index);

            TextView numView = (TextView) titleLayout.getChildAt(1);
            // Counts start at "0" until a MALL_GOODS_COMMENT event supplies the real numbers.
            numView.setText("0");
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indicator.setCurrentItem(v.getId());
                }
            });

            Bundle bundle = new Bundle();
            bundle.putString("module", module);
            bundle.putString("goods_id", goodsId);
            bundle.putString("type", index + "");
            fragment.setArguments(bundle);
            fragments.add(fragment);
            index++;
        }

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With four pages the limit is 3, so every fragment stays created while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        indicator.setViewPager(viewPager);
        indicator.setFades(false);
        // The listener is set on the indicator rather than on the pager, and page selection
        // reaches this class through it.
        indicator.setOnPageChangeListener(this);


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager's current item already points to the new page here, so initLoading highlights
        // the right header.
        initLoading();
        switch (position) {
            case 0:
                // Each tab logs its own page-view key.
                ac.addBeginAppPV("ym_llg_contentgoods_all");
                break;
            case 1:
                ac.addBeginAppPV("ym_llg_contentgoods_good");
                break;
            case 2:
                ac.addBeginAppPV("ym_llg_contentgoods_mid");
                break;
            case 3:
                ac.addBeginAppPV("ym_llg_contentgoods_low");
                break;

        }


    }


    private void initLoading() {
        // The selected header uses the primary color for both label and count; the other headers
        // use separate label and count colors.
        int curIndex = viewPager.getCurrentItem();
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            ViewGroup view = (ViewGroup) titleLayout.getChildAt(i);
            int selectColor = ContextCompat.getColor(this, R.color.color_primary);
            int normalTextColor = ContextCompat.getColor(this, R.color.c_1f1f1f);
            int normalNumColor = ContextCompat.getColor(this, R.color.c_9b9b9b);
            if (i == curIndex) {
                ((TextView) view.getChildAt(0)).setTextColor(selectColor);
                ((TextView) view.getChildAt(1)).setTextColor(selectColor);
            } else {
                ((TextView) view.getChildAt(0)).setTextColor(normalTextColor);
                ((TextView) view.getChildAt(1)).setTextColor(normalNumColor);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        // A single event fills all four counts, mapped by index in the same order as the titles.
        if (Check.compareString(event.getTag(), "MALL_GOODS_COMMENT")) {
            MallGoodsComment.Info info = event.getCommentInfo();
            for (int i = 0; i < titles.size(); i++) {
                ViewGroup view = (ViewGroup) titleLayout.getChildAt(i);
                switch (i) {
                    case 0:
                        ((TextView) view.getChildAt(1)).setText(info.comment_count);
                        break;
                    case 1:
                        ((TextView) view.getChildAt(1)).setText(info.good_comment_count);
                        break;
                    case 2:
                        ((TextView) view.getChildAt(1)).setText(info.medium_comment_count);
                        break;
                    case 3:
                        ((TextView) view.getChildAt(1)).setText(info.bad_comment_count);
                        break;

                }
            }
        }

    }

}
