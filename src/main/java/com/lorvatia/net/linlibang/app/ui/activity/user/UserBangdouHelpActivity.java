/*
 * Shows three help articles as swipeable tabs under a sliding tab strip; each page is a fragment
 * that loads an article URL. The starting tab comes from the "position" string in the launch
 * bundle, which defaults to "0". onViewReady builds the titles, then the pages, then selects that
 * tab.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.UserBangdouHelpFragment;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;

/**
 * 邦豆使用帮助
 */
public class UserBangdouHelpActivity extends AppBaseActivity {

    public SlidingTabLayout indicator;
    public ViewPager viewpager;

    public String position = "0";

    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments;
    public UserBangdouHelpFragment helpFragment;



    @Override
    public int getLayoutId() {
        return R.layout.act_bangdou_help;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        indicator = (SlidingTabLayout) findViewById(R.id.indicator);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            // Launchers in the history screen pass "0" for the earning tab and "2" for the
            // deduction-rules tab.
            position = mBundle.getString("position", "0");
        }
        if ((FormatUtil.parseInt(position)<3&&Check.isEmpty(position))){
            position = "0";
        }
        topBarView.config("邦豆使用帮助");
        topBarView.hideViewLine();

        initTitles();
    }



    /**
     * No request is made from this screen, so there is nothing to handle here.
     */
    @Override
    public void onSuccessCallBack(Object bean, boolean fromCache, String url) {
    }

    private void initTitles() {
        // The order matches the pages built in initLoading: index 0 is earning, 1 is usage and 2
        // is deduction rules.
        String[] str = new String[]{"赚取邦豆", "如何使用", "扣减规则"};

        for (int i = 0; i < 3; i++) {
            titles.add(str[i]);
        }

        initLoading();
    }

    private void initLoading() {
        fragments = new ArrayList<>();
        String url="";
        // One article id per tab. Each is appended to the article base URL and handed to its
        // fragment as the "url" argument.
        String[] strings = new String[]{"1469", "1470", "1471"};
        for (int m = 0; m < 3; m++) {
            helpFragment = new UserBangdouHelpFragment();
            Bundle bundle = new Bundle();
            url = URLs.ARTICLE_URL + strings[m];
            bundle.putString("url", url);
            helpFragment.setArguments(bundle);
            fragments.add(helpFragment);
        }
        FragmentViewPagerAdapter fragmentAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(fragmentAdapter);
        // A limit of size minus one, here 2, keeps all three pages alive while swiping.
        viewpager.setOffscreenPageLimit(fragments.size() - 1);
        indicator.setViewPager(viewpager);
        viewpager.setCurrentItem(FormatUtil.parseInt(position));
    }
}
