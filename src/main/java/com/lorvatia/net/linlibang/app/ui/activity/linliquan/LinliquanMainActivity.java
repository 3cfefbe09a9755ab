package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.ChatListActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseSpecialListFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanFocusPostsFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanHottestPostsFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanNewestPostsFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliquanTopicFragment;
import com.lorvatia.net.linlibang.app.ui.view.CommonBottomView;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邻里圈主界面
 */

public class LinliquanMainActivity extends AppBaseActivity implements CommonBottomView.BottomViewClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    public Bundle extras;
    public BGARefreshLayout refreshLayout;
    public CommonBottomView bottomView;

    public BaseSpecialListFragment newestFragment;
    public BaseSpecialListFragment hottestFragment;
    public BaseSpecialListFragment focusFragment;
    public BaseSpecialListFragment topicFragment;

    public UserMessageNumInfo messageInfo;

    /**
     * 各种标题
     */
    public ArrayList<String> titles = new ArrayList<>();

    /**
     * 最新、最热、关注、话题四个页面
     */
    public List<Fragment> fragments;
    public ViewPager viewPager;
    public PagerSlidingTabStrip indicator;

    public Banner bannerView;

    @Override
    public void assignViews() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshlayout);
        bottomView = (CommonBottomView) findViewById(R.id.bottom_view);
        bannerView = (Banner) findViewById(R.id.banner_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_linliquan_main;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The page fragments are rebuilt after restore, because the fields newestFragment and the
        // others are set only in setupViewPager. The delegate methods below dereference them.
        setupViewPager();
    }

    @TargetApi(12)
    @Override
    public void onViewReady() {
        super.onViewReady();
        onSaveInstanceState = false;
        // The activity is registered with the event bus so that the @Subscribe handlers below
        // receive message counts and refresh requests.
        eventBus.register(this);
        title = "邻里圈";
        topBarView.config(title, true);
        topBarView.configRight(R.mipmap.navigation_white_bar_btn_search, R.mipmap.navigation_white_bar_btn_bj01, this, this);
        ac.configHeight(bannerView);
        initLoading();
        messageInfo = ac.getMessageInfo();
        updateMessageCounts();
        setupTabTitles();
        // 设置下拉刷新和上拉加载更多的风格
        BGAMeiTuanRefreshViewHolder holder = new BGAMeiTuanRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(holder);
        refreshLayout.setDelegate(this);
        // The banner request is also repeated on every pull-down refresh. The result is handled in
        // the callbacks by matching URLs.APP_BANNER.
        CommonApi.getBanner("8", this.<ArrayList<JumpInfo>>resultCallback(URLs.APP_BANNER, false));
    }

    /**
     * 配置底部栏的图标、文字和点击监听
     */
    private void initLoading() {
        bottomView.setResourcAndTxt(R.mipmap.llq_bar_icon_xqqz, R.mipmap.llq_bar_icon_wdqz, R.mipmap.llq_bar_icon_pldz, R.mipmap.llq_bar_icon_sxwd);
        bottomView.setTextViews("小区圈子", "我的圈子", "评论点赞", "私信我的");
        bottomView.setBottomViewClickListener(this);
    }

    /**
     * 更新圈子评论和私信的数量
     */
    private void updateMessageCounts() {
        // If messageInfo is null, the badges are left unchanged.
        if (null != messageInfo) {
            bottomView.setThirdMessage(messageInfo.getNotice_tie_num());
            bottomView.setFourthMessage(messageInfo.getPersonal_letter_tie_num());
        }
    }

    /**
     * 覆盖底部点击事件 行为类型：1-小区圈子，2-我的圈子，3-评论点赞，4-私信我的
     */
    @Override
    public void clickHandle(int postion) {
        Bundle bundle;
        switch (postion) {
            case 1:
                ac.addBeginAppPV("an_llq_button_estate");
                MobclickAgent.onEvent(activity, "an_llq_button_estate");
                extras = new Bundle();
                extras.putString("estate_id", ac.getEstateId());
                // This assumes getUserInfo() returns a non-null value when the first item is
                // clicked.
                extras.putString("estate_name", ac.getUserInfo().getEstate_name());
                UIHelper.jumpTo(activity, LinliquanPostsSeesActivity.class, extras);
                break;
            case 2:
                ac.addBeginAppPV("an_llq_button_ownestate");
                MobclickAgent.onEvent(activity, "an_llq_button_ownestate");
                UIHelper.jumpTo(activity, LinliquanMyPostActivity.class);
                break;
            case 3:
                ac.addBeginAppPV("an_llq_buttion_content");
                MobclickAgent.onEvent(activity, "an_llq_buttion_content");
                UIHelper.jumpTo(activity, LinliquanCommentAndPariseActivity.class);
                break;
            case 4:
                ac.addBeginAppPV("an_llq_buttion_mess");
                MobclickAgent.onEvent(activity, "an_llq_buttion_mess");
                bundle = new Bundle();
                bundle.putString("business", "8");
                UIHelper.jumpTo(activity, ChatListActivity.class, bundle);
                break;
        }
    }

    /**
     * 设置所有的关联标签
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        // 最新
        newestFragment = new LinliquanNewestPostsFragment();
        fragments.add(newestFragment);
        // 最热
        hottestFragment = new LinliquanHottestPostsFragment();
        fragments.add(hottestFragment);
        // 关注
        focusFragment = new LinliquanFocusPostsFragment();
        fragments.add(focusFragment);
        // 话题
        topicFragment = new LinliquanTopicFragment();
        fragments.add(topicFragment);
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Four pages minus one gives a limit of 3, so every tab stays alive and none is destroyed
        // and rebuilt when the user swipes across tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    // Index order must match the order in which setupViewPager adds fragments:
                    // newest, hottest, focus, topic.
                    case 0:
                        appContextForNewest(LinliquanMainActivity.this).addBeginAppPV("ym_llq_main_new");
                        break;
                    case 1:
                        appContextForHot(LinliquanMainActivity.this).addBeginAppPV("ym_llq_main_hot");
                        break;
                    case 2:
                        appContextForTopic(LinliquanMainActivity.this).addBeginAppPV("ym_llq_main_huati");
                        break;
                    case 3:
                        appContextForEye(LinliquanMainActivity.this).addBeginAppPV("ym_llq_main_eye");
                        break;
                }
                // Only the topic page (index 3) turns off pull-down refresh and load-more. Pages 0
                // to 2 turn both back on, which the refresh delegate methods below expect.
                if (position != 3) {
                    getRefreshLayout(LinliquanMainActivity.this).setPullDownRefreshEnable(true);
                    getRefreshLayout(LinliquanMainActivity.this).setIsLoadingMoreEnabled(true);
                } else {
                    getRefreshLayout(LinliquanMainActivity.this).setPullDownRefreshEnable(false);
                    getRefreshLayout(LinliquanMainActivity.this).setIsLoadingMoreEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置各种类型的帖子
     */
    private void setupTabTitles() {
        // The list is cleared first, so calling this again does not double the tab titles.
        titles.clear();
        final String[] titleLabes = {"最新", "最热", "关注", "话题"};
        for (int i = 0; i < titleLabes.length; i++) {
            final CharSequence title = titleLabes[i];
            titles.add(title.toString());
        }
        // Titles must be filled before setupViewPager, because the adapter is built from this same
        // list.
        setupViewPager();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        CommonApi.getBanner("8", this.<ArrayList<JumpInfo>>resultCallback(URLs.APP_BANNER, false));
        // Refresh is sent to the fragment of the current page. Page 3 (topic) has no case, but
        // pull-down is disabled on that page by the page-change listener, so it is not normally
        // reached there.
        int position = viewPager.getCurrentItem();
        switch (position) {
            case 0:
                newestFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 1:
                hottestFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 2:
                focusFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        int position = viewPager.getCurrentItem();
        switch (position) {
            case 0:
                return newestFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            case 1:
                return hottestFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            case 2:
                return focusFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
        }
        // The topic page and any unknown index report no load-more.
        return false;
    }

    public void endRefreshing() {
        refreshLayout.endRefreshing();
    }

    public void endLoadingMore() {
        refreshLayout.endLoadingMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        if (Check.compareString(event.getTag(), "USER_MESSAGE_NUM")) {
            messageInfo = event.getUserMessageNumInfo();
            updateMessageCounts();
        } else if (Check.compareString(event.tag, CommonEvent.RESPONSE_HANDLE)) {
            endLoadingMore();
            endRefreshing();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        if (Check.compareString(event.action, PostsEvent.READ_OR_PARISE_POST)) {
            // Passing an empty string clears the badge on the third bottom item once a post is
            // read or praised.
            bottomView.setThirdMessage("");
        } else if (Check.compareString(event.action, PostsEvent.READS_SIXIN)) {
            // The private-message badge is recomputed from the local database using business type
            // "8", the same type passed to ChatListActivity.
            bottomView.setFourthMessage(DBManager.queryPurchaseUnreadCount(activity, ac.getUserId_2(), "8"));
        } else if (Check.compareString(event.action, PostsEvent.LLQ_REQUEST_REFRESHING)) {
            // This starts the layout's refresh, which in turn calls
            // onBGARefreshLayoutBeginRefreshing and refreshes the current page.
            refreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {
        // If the banner result is empty or fails, the banner is hidden so that no blank space is
        // left.
        if (url.equals(URLs.APP_BANNER)) {
            bannerView.setVisibility(View.GONE);
        }
    }

    public ArrayList<JumpInfo> bannerList = new ArrayList<>(6);

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.APP_BANNER)) {
            bannerList = (ArrayList<JumpInfo>) obj;
            // A successful response with an empty list also hides the banner. The banner is shown
            // only when there are items.
            if (Check.isEmpty(bannerList)) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.config(bannerList);
            }
        }
    }

    @Override
    public void onErrorCallBack(boolean fromCache, String url, Exception obj) {
        if (url.equals(URLs.APP_BANNER)) {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * 供页面切换监听访问的字段访问器
     */
    public static AppContext appContextForNewest(LinliquanMainActivity activity) {
        return activity.ac;
    }

    public static AppContext appContextForHot(LinliquanMainActivity activity) {
        return activity.ac;
    }

    public static AppContext appContextForTopic(LinliquanMainActivity activity) {
        return activity.ac;
    }

    public static AppContext appContextForEye(LinliquanMainActivity activity) {
        return activity.ac;
    }

    public static BGARefreshLayout getRefreshLayout(LinliquanMainActivity activity) {
        return activity.refreshLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_ll_btn_left:
                ac.addBeginAppPV("an_llq_main_search");
                MobclickAgent.onEvent(activity, "an_llq_main_search");
                UIHelper.jumpTo(activity, LinliquanPostsSearchActivity.class);
                break;
            case R.id.right_ll_btn_right:
                ac.addBeginAppPV("an_llq_main_fabu");
                MobclickAgent.onEvent(activity, "an_llq_main_fabu");
                UIHelper.jumpTo(activity, LinliquanAddPostActivity.class);
                break;
        }
    }
}
