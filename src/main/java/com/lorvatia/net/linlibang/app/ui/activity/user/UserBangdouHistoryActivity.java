/*
 * Shows the user's bangdou balance, the money saved and any expiry reminder above two swipeable
 * tabs of acquisition and consumption records. One pull-to-refresh layout serves both tabs.
 * Refresh and load-more gestures are forwarded to the fragment of the current tab. The header is
 * filled from BangdouEvent posts, received on the main thread once onViewReady registers the
 * activity. The sign button requests a page URL and opens it in a web view; the help controls open
 * the help screen at a chosen tab.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.BangdouEvent;
import com.lorvatia.net.linlibang.app.model.H5InfoBean;
import com.lorvatia.net.linlibang.app.model.UserBangdouHistory;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.BangdouAcquireFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.BangdouConsumeFragment;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的邦豆
 */
public class UserBangdouHistoryActivity extends AppBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    public BGARefreshLayout refreshlayout;

    public SlidingTabLayout indicator;
    public ViewPager viewpager;
    public TextView tvSign;
    public TextView txtBangdouNumber;
    public TextView txtSaveMoney;
    public LinearLayout llReminder;
    public TextView txtReminder;

    public String position = "0";

    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments;
    public BangdouAcquireFragment acquireFragment;
    public BangdouConsumeFragment consumeFragment;

    /**
     * A per-user property key, built in onViewReady by appending the user id.
     */
    public String helpKey = "";


    @Override
    public int getLayoutId() {
        return R.layout.act_bangdou_history;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        refreshlayout = (BGARefreshLayout) findViewById(R.id.refreshlayout);
        indicator = (SlidingTabLayout) findViewById(R.id.indicator);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tvSign = (TextView) findViewById(R.id.tvSign);
        txtBangdouNumber = (TextView) findViewById(R.id.txt_bangdou_number);
        txtSaveMoney = (TextView) findViewById(R.id.txt_save_money);
        llReminder = (LinearLayout) findViewById(R.id.llReminder);
        txtReminder = (TextView) findViewById(R.id.txt_reminder);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        helpKey = "bangdou_help" + ac.getUserId_2();
        // Registering here lets onEventMainThread receive BangdouEvent posts.
        eventBus.register(this);
        if (mBundle != null) {
            position = mBundle.getString("position", "0");
        }

        initViews();
        initTitles();
    }

    private void initViews() {
        topBarView.config("我的邦豆");
        topBarView.hideViewLine();

        TextView rightTv = topBarView.getRightTv();
        // Clicks on the right text are handled in onClick below.
        rightTv.setOnClickListener(this);
        Drawable drawable = getDrawable(R.mipmap.icon_help_black);
        if (drawable != null) {
            int dimen = getResources().getDimensionPixelSize(R.dimen.px24dp);
            // setCompoundDrawables draws using the drawable's own bounds, so it is sized to a
            // px24dp square first. A null drawable leaves no icon.
            drawable.setBounds(0, 0, dimen, dimen);
        }
        rightTv.setCompoundDrawables(drawable, null, null, null);
        rightTv.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px10dp));
        topBarView.setRightTv("使用帮助");

        ac.getProperty(helpKey, false).booleanValue();

        BGAMeiTuanRefreshViewHolder refreshViewHolder = new BGAMeiTuanRefreshViewHolder(this, true);
        // One layout wraps both tabs. Setting the delegate routes its gestures to the two
        // callbacks at the bottom of this class.
        refreshlayout.setRefreshViewHolder(refreshViewHolder);
        //设置代理
        refreshlayout.setDelegate(this);

        tvSign.setOnClickListener(this);
    }

    private void initTitles() {
        String[] str = new String[]{"获取记录", "消费记录"};

        // The tab order must match setupViewPager: 0 is acquisition records and 1 is consumption
        // records. The refresh callbacks rely on that index order.
        for (int i = 0; i < 2; i++) {
            titles.add(str[i]);
        }

        setupViewPager();
    }


    private void setupViewPager() {
        fragments = new ArrayList<>();
        acquireFragment = new BangdouAcquireFragment();
        fragments.add(acquireFragment);
        consumeFragment = new BangdouConsumeFragment();
        fragments.add(consumeFragment);
        FragmentViewPagerAdapter fragmentAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(fragmentAdapter);
        // With two pages the limit is 1, so neither tab's fragment is torn down while swiping.
        viewpager.setOffscreenPageLimit(fragments.size() - 1);
        indicator.setViewPager(viewpager);
        // The initial tab is selected 500 ms after the adapter and indicator are set, using the
        // index from the launch bundle's position.
        viewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((FormatUtil.parseInt(position) >= 2 || !Check.isEmpty(position))) {
                    viewpager.setCurrentItem(FormatUtil.parseInt(position));
                } else {
                    position = "0";
                    viewpager.setCurrentItem(FormatUtil.parseInt(position));
                }
            }
        }, 500L);

    }

    /**
     * Both end methods act on the single layout the tabs share, so whichever fragment handled the
     * gesture can stop its indicator through the activity.
     */
    public void endRefreshing() {
        refreshlayout.endRefreshing();
    }

    public void endLoadingMore() {
        refreshlayout.endLoadingMore();
    }

    /**
     * 跳转到邦豆规则使用
     */
    public void helpRule(View view) {
        Bundle bundle = new Bundle();
        // "2" opens the help screen on its third tab, the deduction rules.
        bundle.putString("position", "2");
        UIHelper.jumpTo(activity, UserBangdouHelpActivity.class, bundle);
    }

    /**
     * 跳转到赚取邦豆帮助
     */
    public void helpSave(View view) {
        Bundle bundle = new Bundle();
        // "0" opens the help screen on its first tab, earning bangdou; jumpToHelp does the same.
        bundle.putString("position", "0");
        UIHelper.jumpTo(activity, UserBangdouHelpActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvSign:
                requestSignUrl();
                break;
            // The top bar's right text id; it opens help at the first tab.
            case R.id.topbar_right_text1:
                jumpToHelp();
                break;
        }
    }

    private void jumpToHelp() {
        Bundle bundle = new Bundle();
        bundle.putString("position", "0");
        UIHelper.jumpTo(activity, UserBangdouHelpActivity.class, bundle);
    }

    private void requestSignUrl() {
        // The loading dialog stays up until the success callback closes it, just before the page
        // opens.
        showLoadDialog();
        CommonApi.getSignUrl(resultCallback(URLs.GET_H5_PAGE_URL, false));
    }

    @Override
    public void onSuccessCallBack(Object bean, boolean fromCache, String url) {
        if (Check.compareString(URLs.GET_H5_PAGE_URL, url)) {
            closeLoadingDialog();
            H5InfoBean h5InfoBean = (H5InfoBean) bean;
            Bundle bundle = new Bundle();
            // The page URL and title come from the response params and are passed to
            // WebViewActivity under "url" and "title".
            bundle.putString("url", h5InfoBean.getParams().getUrl());
            bundle.putString("title", h5InfoBean.getParams().getTitle());
            UIHelper.jumpTo(context, WebViewActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BangdouEvent event) {
        UserBangdouHistory userBangdouHistory = event.getUserBangdouHistory();
        // Money saved is formatted with the rmb_amount string resource.
        txtSaveMoney.setText(getString(R.string.rmb_amount, userBangdouHistory.getSave_money()));
        txtBangdouNumber.setText(userBangdouHistory.getScore());
        // The reminder row is shown only when tips are present. Nothing in this class hides it
        // again.
        if (Check.notEmpty(userBangdouHistory.getOverdue_tips())) {
            llReminder.setVisibility(View.VISIBLE);
            txtReminder.setText(userBangdouHistory.getOverdue_tips());
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more goes to the fragment on the current tab. Any other index returns false, so no
        // load-more starts.
        switch (viewpager.getCurrentItem()) {
            case 0:
                return acquireFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            case 1:
                return consumeFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
        }
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh is forwarded the same way, using the same index order as the tabs.
        switch (viewpager.getCurrentItem()) {
            case 0:
                acquireFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 1:
                consumeFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
        }
    }


}
