/*
 * Builds a two-tab search screen for the neighbourhood feed. It has a search box placed in the top
 * bar, a pager holding a user-results fragment and a post-results fragment, and a tab strip.
 * onViewReady sets things up in order: initLoading inflates the search box and assigns searchEdit,
 * then the right-button listener is attached, then initTabTitles fills the titles and calls
 * initFragments, which builds the adapter from them. Submitting a search does not query here. It
 * posts a PostsEvent with the typed text on the event bus and hides the keyboard.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.InputWindowUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanPostsPostSearchFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanPostsUserSearchFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻里圈搜索
 */
public class LinliquanPostsSearchActivity extends AppBaseActivity {
    public ViewPager viewPager;
    public List<Fragment> fragments;
    /**
     * Titles are filled once in initTabTitles in the same order as the fragments list, so index 0
     * is the user tab and index 1 is the post tab.
     */
    public ArrayList<String> tabTitles = new ArrayList<String>();
    public PagerSlidingTabStrip indicator;
    public LinearLayout searchMoreLayout;
    public EditText searchEdit;

    public Bundle args;

    public View searchBarView;

    /**
     * Both fragments are also held in the fragments list that backs the pager adapter.
     */
    public Fragment userSearchFragment;
    public Fragment postSearchFragment;

    @Override
    public int getLayoutId() {
        return R.layout.act_linliquan_posts_search;
    }

    @Override
    public void assignViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        topBarView = (TopBarView) findViewById(R.id.topbar);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        searchMoreLayout = (LinearLayout) findViewById(R.id.llayout_search_more);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The layout is shown on entry and hidden after the first non-empty search; nothing in
        // this class makes it visible again.
        searchMoreLayout.setVisibility(View.VISIBLE);
        title = "邻里圈";
        topBarView.config("邻里圈", true);
        // initLoading assigns searchEdit, which the listener below reads on every tap.
        initLoading();
        topBarView.configRight("搜索", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text only shows a toast and returns, so no event is posted and the extra
                // search layout stays visible.
                if(Check.isEmpty(searchEdit.getText().toString())){
                    BaseApplication.showToast("搜索内容不能为空");
                    return;
                }
                searchMoreLayout.setVisibility(View.GONE);
                // The event carries the action POSTS_SEARCH plus the query text, so subscribers
                // can tell a search apart from other PostsEvent actions.
                eventBus.post(new PostsEvent(true, PostsEvent.POSTS_SEARCH, searchEdit.getText().toString()));
                InputWindowUtils.hideInputWindow(activity, searchEdit);
            }
        });
        initTabTitles();
    }

    private void initLoading() {
        searchBarView = View.inflate(activity, R.layout.linliquan_posts_search_topbar_middleview, null);
        searchEdit = (EditText) searchBarView.findViewById(R.id.edt_search);
        topBarView.config(searchBarView);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        userSearchFragment = new LinliquanPostsUserSearchFragment();
        fragments.add(userSearchFragment);
        postSearchFragment = new LinliquanPostsPostSearchFragment();
        fragments.add(postSearchFragment);
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // With two fragments the limit is 1, so the page that is not showing is kept alive too.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        indicator.setViewPager(viewPager);
        indicator.setShowDivider(true);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the fragment order: 0 is the user tab and 1 is the content tab,
                // each passing its own key to ac.addBeginAppPV.
                switch (position){
                    case 0:
                        ac.addBeginAppPV("ym_llq_main_search_user");
                        break;
                    case 1:
                        ac.addBeginAppPV("ym_llq_main_search_txt");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Titles must exist before initFragments hands the list to the adapter; calling this a second
     * time would append duplicate titles.
     */
    private void initTabTitles() {
        String[] tabTitleStrings = {"相关用户", "相关内容"};
        for (String str : tabTitleStrings) {
            tabTitles.add(str);
        }
        initFragments();
    }

    @Override
    public void onSuccessCallBack(Object results, boolean fromCache, String url) {

    }
}
