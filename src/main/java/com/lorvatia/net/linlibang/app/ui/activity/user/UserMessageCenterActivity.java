/*
 * Message center with two tabs, "消息" and "私信", shown in a TabLayout placed inside the top bar over
 * a ViewPager of two fragments. onViewReady has to build the titles, fragments and adapter in
 * initLoading before initTabs and initViewPager, since both read those lists. Tab taps move the
 * pager, and pager swipes move the tabs. The top bar's "忽略" button sends an ignore request when
 * messageInfo reports unread messages. The empty-result reply zeroes every counter and posts them
 * as USER_MESSAGE_NUM, which this activity also receives to replace its own messageInfo.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.MessageNotificationFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.MessageSecretFragment;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.evvarel.utilslibrary.utils.ConvertUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMessageCenterActivity extends AppBaseActivity implements TabLayout.BaseOnTabSelectedListener {

    public TabLayout tabLayout;
    public ViewPager viewpager;

    public ArrayList<String> tabTitles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public FragmentViewPagerAdapter pagerAdapter;

    /**
     * Read from the bundle key "position"; 0 selects the first tab.
     */
    public int initialPosition = 0; // 默认进入的tab位置
    public UserMessageNumInfo messageInfo;

    @Override
    public int getLayoutId() {
        return R.layout.act_message_center;
    }

    @Override
    public void assignViews() {
        // tabLayout is not looked up here; initTabs takes it from a separately inflated layout.
        topBarView = findViewById(R.id.top_bar_v);
        viewpager = findViewById(R.id.viewpager);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        initLoading();
        initTabs();
        initViewPager();
    }

    private void initLoading() {
        //获得传递过来的tab index
        if (mBundle != null) {
            initialPosition = mBundle.getInt("position", 0);
        }
        //初始化顶部tab
        tabTitles.add("消息");
        tabTitles.add("私信");
        //初始化所有fragment
        MessageNotificationFragment notificationFragment = new MessageNotificationFragment();
        fragments.add(notificationFragment);
        MessageSecretFragment secretFragment = new MessageSecretFragment();
        fragments.add(secretFragment);
        //初始化viewpager适配器
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
    }

    private void initTabs() {
        topBarView.hideViewLine();
        // Inflated with no parent and handed to topBarView.config, so the tab strip sits in the
        // top bar rather than in the activity layout.
        View rootView = getLayoutInflater().inflate(R.layout.layout_message_center_tab, null);
        tabLayout = rootView.findViewById(R.id.tablayout);
        // Attached before the tabs are added, so the styling in onTabSelected also runs when the
        // first tab is added and selected.
        tabLayout.addOnTabSelectedListener(this);
        // 循环增加所有Tab
        for (String str : tabTitles) {
            View tabView = getLayoutInflater().inflate(R.layout.layout_message_center_tab_item, null);
            ((TextView) tabView.findViewById(R.id.tvTabName)).setText(str);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
        topBarView.config(rootView);
        TextView rightTv = topBarView.getRightTv();
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rightTv.setTextColor(getResources().getColor(R.color.black_333333));
        rightTv.getPaint().setFakeBoldText(true);
        // Keeps the other paddings and sets the right padding to 16dp converted to pixels.
        rightTv.setPadding(rightTv.getPaddingLeft(), rightTv.getPaddingTop(), ConvertUtils.dp2px(16.0f), rightTv.getPaddingBottom());
        // 添加忽略按钮
        topBarView.configRight("忽略", view -> {
            // messageInfo is set in initViewPager and replaced by USER_MESSAGE_NUM events; with
            // nothing unread, only a toast is shown.
            if (messageInfo.hasUnreadMessage()) {
                CommonApi.ignoreUserMessage(resultCallback(URLs.USER_IGNoreGETMESSAGE, false));
            } else {
                BaseApplication.showToast("没有未读消息");
            }
        });
    }

    private void initViewPager() {
        viewpager.setAdapter(pagerAdapter);
        // With two fragments the limit is 1, so both pages stay alive.
        viewpager.setOffscreenPageLimit(fragments.size() - 1);
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        messageInfo = ac.getMessageInfo();
        // Page 0 is already showing, so only a non-zero position scrolls; for example, position 1
        // opens on "私信".
        if (initialPosition != 0) {
            viewpager.setCurrentItem(initialPosition, true);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // tab状态改变：选中状态
        viewpager.setCurrentItem(tab.getPosition());
        View rootView = tab.getCustomView();
        if (rootView == null) return;
        TextView tabTitle = rootView.findViewById(R.id.tvTabName);
        // Selected titles use dark 17sp bold text; onTabUnselected restores grey 14sp normal text.
        tabTitle.setTextColor(getResources().getColor(R.color.black_333333));
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tabTitle.getPaint().setFakeBoldText(true);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // tab状态改变：未选中
        View rootView = tab.getCustomView();
        if (rootView == null) return;
        TextView tabTitle = rootView.findViewById(R.id.tvTabName);
        tabTitle.setTextColor(getResources().getColor(R.color.grey_9b9b9b));
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabTitle.getPaint().setFakeBoldText(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The ignore request is handled in onEmptyCallBack, so its success shows up as an empty
     * result.
     */
    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {

    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.USER_IGNoreGETMESSAGE)) {
            // Every counter is set to "0" and the message number list is cleared, changing the
            // shared object in place before it is posted.
            messageInfo.setNotice_tie_num("0");
            messageInfo.setNotice_2nd_num("0");
            messageInfo.setPersonal_letter_2nd_num("0");
            messageInfo.setPersonal_letter_tie_num("0");
            messageInfo.setLinlibang_num("0");
            messageInfo.setAd_num("0");
            messageInfo.setNotice_num("0");
            messageInfo.setOrder_num("0");
            messageInfo.getMessage_num().clear();
            // Subscribers, this activity among them, receive the zeroed object.
            eventBus.post(new CommonEvent("USER_MESSAGE_NUM", messageInfo));
        } else {
            super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // Only the USER_MESSAGE_NUM tag is handled; any other CommonEvent is ignored.
        if (Check.compareString(event.getTag(), "USER_MESSAGE_NUM")) {
            messageInfo = event.getUserMessageNumInfo();
        }
    }

}
