package com.lorvatia.net.linlibang.app.ui.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.CircularItem;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts two child pages, notification at index 0 and letters at index 1; the top-bar radio group
 * and the pager each drive the other, so both index mappings must stay in step.
 */
public class UserMessageCenterFragment extends AppBaseFragment {

    public int                                  position         = 0;
    public ArrayList<Fragment>                  fragments;
    public MessageNotificationFragment          notificationFragment;
    public MessageSecretFragment                secretFragment;
    public PagerSlidingTabStrip                 indicator;
    public ArrayList<String>                    titles           = new ArrayList<>();
    public ArrayList<CircularItem>              circularItems    = new ArrayList<>();
    /** 用于切换标题栏显示样式的按钮 */
    public RadioGroup                           radioGroup;
    public ViewPager                            viewpager;
    public ViewPager.OnPageChangeListener       pageChangeListener;
    public UserMessageNumInfo                   messageNumInfo;

    public static RadioGroup getRadioGroup(UserMessageCenterFragment fragment) {
        return fragment.radioGroup;
    }

    @Override
    public void assignViews(View v) {
        topBarView = (TopBarView) v.findViewById(R.id.tb_top);
        indicator = (PagerSlidingTabStrip) v.findViewById(R.id.indicator);
        viewpager = (ViewPager) v.findViewById(R.id.viewpager);
        // 初始化标题栏中间的切换按钮
        View v_middle_btn = View.inflate(getActivity(), R.layout.top_middle_btn2, null);
        radioGroup = (RadioGroup) v_middle_btn.findViewById(R.id.rg_middle);
        RadioButton tv_left = (RadioButton) v_middle_btn.findViewById(R.id.rb_left);
        RadioButton tv_right = (RadioButton) v_middle_btn.findViewById(R.id.rb_right);
        tv_left.setText("消息");
        tv_right.setText("私信");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_left:
                        viewpager.setCurrentItem(0, true);
                        break;
                    case R.id.rb_right:
                        viewpager.setCurrentItem(1, true);
                        break;
                }
            }
        });
        topBarView.config(v_middle_btn);
    }

    /** 初始化ViewPager及底部指示器 */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        notificationFragment = new MessageNotificationFragment();
        fragments.add(notificationFragment);

        secretFragment = new MessageSecretFragment();
        fragments.add(secretFragment);

        FragmentViewPagerAdapter pagerAdapter2 = new FragmentViewPagerAdapter(getChildFragmentManager(),
                fragments,
                titles);
        viewpager.setAdapter(pagerAdapter2);

        // With two pages this keeps one page offscreen, so both children stay alive and neither is
        // rebuilt when switching tabs.
        viewpager.setOffscreenPageLimit(fragments.size() - 1);
        indicator.setViewPager(viewpager,
                new int[]{R.mipmap.messages_bottom_bar_tz, R.mipmap.messages_bottom_bar_sl},
                new int[]{R.mipmap.messages_bottom_bar_tz_selected, R.mipmap.messages_bottom_bar_sl_selected},
                Gravity.TOP);
        indicator.setShowDivider(true);
        // Must be read before initLoading, which clears the dots and returns early when the
        // message info is null.
        messageNumInfo = ac.getMessageInfo();
        initLoading();
        // position comes from the "position" argument read in onViewReady before initTitles runs;
        // 0 is skipped because the pager already starts there.
        if (position != 0) {
            viewpager.setCurrentItem(position, true);
        }
        // Maps page index back to the radio buttons; checking a button fires the group listener,
        // which sets the same page again, so the loop ends there.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {


                switch (pos) {
                    case 0:
                        radioGroup.check(R.id.rb_left);
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_right);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };

        viewpager.addOnPageChangeListener(pageChangeListener);
    }

    private void initTitles() {
        String[] typeArray = {"消息", "私信"};
        // subList(0, 2) takes both entries; the tab count must match the two fragments built in
        // setupViewPager.
        titles.addAll(Arrays.asList(typeArray).subList(0, 2));
        setupViewPager();

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_message_center;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_left:
                BaseApplication.showToast("click");
                break;

            case R.id.tv_right:
                BaseApplication.showToast("click");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewpager is assigned in assignViews, so this assumes the view was created before
        // destroy.
        viewpager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onEmptyCallBack(BaseResult data, boolean isDefaultLoad, boolean fromCache, String url) {
        // An empty result for the ignore request counts as success: every counter is zeroed
        // locally and broadcast, so this fragment and other subscribers clear their badges.
        if (Check.compareString(url, URLs.USER_IGNoreGETMESSAGE)) {
            messageNumInfo.setNotice_tie_num("0");
            messageNumInfo.setNotice_2nd_num("0");
            messageNumInfo.setPersonal_letter_2nd_num("0");
            messageNumInfo.setPersonal_letter_tie_num("0");
            messageNumInfo.setLinlibang_num("0");
            messageNumInfo.setAd_num("0");
            messageNumInfo.setNotice_num("0");
            messageNumInfo.setOrder_num("0");
            messageNumInfo.getMessage_num().clear();
            eventBus.post(new CommonEvent("USER_MESSAGE_NUM", messageNumInfo));
        } else
            super.onEmptyCallBack(data, isDefaultLoad, fromCache, url);
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // Also receives this fragment's own broadcast from onEmptyCallBack, which refreshes the
        // tab dots.
        if (Check.compareString(event.getTag(), "USER_MESSAGE_NUM")) {
            messageNumInfo = event.getUserMessageNumInfo();
            initLoading();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registered on every onViewReady; no matching unregister appears in this class.
        eventBus.register(this);
        if (mBundle != null)
            position = (int) mBundle.getInt("position", 0);
        topBarView.configCenter();
        topBarView.configRight("忽略", v -> {
            // messageNumInfo is only set in setupViewPager or by an event, so a tap before either
            // sees null.
            if (messageNumInfo.hasUnreadMessage())
                CommonApi.ignoreUserMessage(resultCallback(URLs.USER_IGNoreGETMESSAGE, false));
            else
            {
                BaseApplication.showToast("没有未读消息");
                return;
            }
        });
        topBarView.hideLeftBtn();
        initTitles();
    }

    /**
     * Rebuilds one dot entry per tab, index 0 for notifications and 1 for letters; an empty list
     * is left when there is no info.
     */
    private void initLoading() {
        circularItems.clear();
        UserMessageNumInfo info = messageNumInfo;
        if (info == null) return;

        if (info.hasNewNotification()) {
            circularItems.add(new CircularItem(true, 0));
        }
        else
        {
            circularItems.add(new CircularItem(false, 0));
        }

        if (messageNumInfo.hasNewLetterMessage())
        {
            circularItems.add(new CircularItem(true, 1));
        }
        else
        {
            circularItems.add(new CircularItem(false, 1));
        }

        indicator.setShowCircular(circularItems);
    }
}
