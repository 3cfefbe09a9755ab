/*
 * Drives the personal-center screen: it fills a header view and a support-hotline label, opens
 * profile, settings, beans, coupon and growth activities or server-supplied H5 pages from clicks,
 * and embeds UserListFragment as a child that shows the module list. A user-info reply in
 * onSuccessCallBack is cached through ac and refreshes the header. If the user has house records,
 * the reply then posts a "USER_INFO" CommonEvent, which makes the child list reload; otherwise it
 * registers JPush tags and an alias. The inner CountdownTimer writes countdownSeconds, which
 * allows that registration at most once per 20-second window. EventBus events change the cached
 * user's identity or redraw the header.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.jpush.android.api.JPushInterface;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.BuriedPoint;
import com.lorvatia.net.linlibang.app.common.JpushTagsUtils;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.event.UserCenterEvent;
import com.lorvatia.net.linlibang.app.model.AppInitData;
import com.lorvatia.net.linlibang.app.model.H5InfoBean;
import com.lorvatia.net.linlibang.app.model.HouseCustomers;
import com.lorvatia.net.linlibang.app.model.LlbIndexBean;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponMyCardActivity;
import com.lorvatia.net.linlibang.app.ui.activity.propertyidentify.PropertyIdentifyMyFamily1Activity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserBangdouHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserGradeTrackActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMyProfileActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserSettingActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.view.NewUserHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class UserCenterFragment extends AppBaseFragment {
    /**
     * Created lazily by initLoading and reused afterwards, so a repeated call adds the same
     * instance again rather than a new one.
     */
    public Fragment userListFragment;
    /**
     * Replaced on every initJPush call; its ticks and its finish write countdownSeconds.
     */
    public CountdownTimer countdownTimer;
    /**
     * 20 means the timer has not ticked yet and 0 means it has finished; any value in between
     * means a countdown is running, and onSuccessCallBack then skips initJPush. Example: a tick
     * with 12400 ms left stores 12, so a user reply that arrives then does not register again.
     */
    public long countdownSeconds = 20;
    public NewUserHeaderView headerView;
    public TextView phoneTextView;
    /**
     * Loaded from the "appInitData" property in onViewReady and read again on each hotline click;
     * when it stays null, the number from the string resource is offered instead.
     */
    public AppInitData appInitData;

    @Override
    public int getLayoutId() {
        return R.layout.act_user_center;
    }

    @Override
    public void assignViews(View view) {
        headerView = (NewUserHeaderView) view.findViewById(R.id.header_view);
        phoneTextView = (TextView) view.findViewById(R.id.txt_phone);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Without ac no request is sent, so no callback follows.
        if (ac != null) {
            // The reply arrives in onSuccessCallBack under URLs.APP_USER, which caches the user
            // and then chooses between the list reload and push registration.
            CommonApi.getUserInfo(ac.getUserId_2(), resultCallback(URLs.APP_USER, false));
        }
    }

    @Override
    public void onClick(View v) {
        // Avatar and name share one case; header clicks reach this method because onViewReady
        // passes this fragment to headerView.configOnClickListener.
        switch (v.getId()) {
            case R.id.ivAvatar:
            case R.id.tvName:
                ac.addBeginAppPV("an_geren_my");
                MobclickAgent.onEvent(getContext(), "an_geren_my");
                UIHelper.jumpTo(getContext(), UserMyProfileActivity.class);
                break;
            case R.id.ivSetting:
                //设置
                MobclickAgent.onEvent(getContext(), "an_geren_sz");
                MobclickAgent.onEvent(getContext(), "rk_setting");
                UIHelper.jumpTo(getContext(), UserSettingActivity.class);
                break;
            case R.id.llMyBangdou:
                //我的邦豆
                ac.addBeginAppPV("an_geren_bangdou");
                MobclickAgent.onEvent(getContext(), "an_geren_bangdou");
                MobclickAgent.onEvent(getContext(), "rk_beans");
                BuriedPoint.onEvent(getContext(), BuriedPoint.MY_BEAN);
                UIHelper.jumpTo(getContext(), UserBangdouHistoryActivity.class);
                break;
            case R.id.llMyCoupon:
                //我的卡包
                ac.addBeginAppPV("an_geren_kb");
                MobclickAgent.onEvent(getContext(), "an_geren_kb");
                MobclickAgent.onEvent(getContext(), "rk_mycoupon");
                UIHelper.jumpTo(getContext(), CouponMyCardActivity.class);
                break;
            case R.id.llMyHouse:
                //我名下的房产
                MobclickAgent.onEvent(getContext(), "rk_myhouse");
                // Does nothing when the cached user is null; otherwise it shows a loading dialog
                // that onSuccessCallBack closes.
                openHouseH5();
                break;
            case R.id.tvCheckPreStored:
                openBalanceH5();
                break;
            case R.id.tvGrade:
                //会员成长
                ac.addBeginAppPV("an_geren_cz");
                MobclickAgent.onEvent(getContext(), "an_geren_cz");
                MobclickAgent.onEvent(getContext(), "ym_member");
                UIHelper.jumpTo(getContext(), UserGradeTrackActivity.class);
                break;
            case R.id.tvSign:
                openSignH5();
                break;
            case R.id.txt_phone:
                if (appInitData != null && !TextUtils.isEmpty(appInitData.getSupport_mobile())) {
                    // The server-supplied number wins; an empty or missing one falls back to the
                    // string resource.
                    ShowHelper.showCallPhoneDialog(activity, appInitData.getSupport_mobile());
                } else {
                    ShowHelper.showCallPhoneDialog(activity, getResources().getString(R.string.call_phone));
                }
                break;
        }
    }

    /**
     * 设置极光推送的标签和别名，并开始20秒计时
     */
    private void initJPush() {
        // A set, so a value repeated across houses, keepers and profile fields is sent only once.
        final Set<String> tags = new HashSet<String>();

        // House and keeper tags are collected only when this cached property exists; without it,
        // only the profile, platform and environment tags below are sent.
        LlbIndexBean bean = (LlbIndexBean) ac.getProperty("wuye_gonggao");
        if (bean != null) {
            User user = AppContext.context().getUserInfo();
            if (user != null && !Check.isEmpty(user.getHouse_customers())) {
                for (HouseCustomers houseCustomers : user.getHouse_customers()) {
                    tags.add(houseCustomers.getAccount_id());
                    tags.add(houseCustomers.getCustomer_id());
                    tags.add(houseCustomers.getHouse_customer_id());
                    tags.add(houseCustomers.getObject_id());
                }
            }
            List<LlbIndexBean.HouseKeepersBean> houseKeepersBeanList = bean.getHouseKeepers();
            if (houseKeepersBeanList != null && houseKeepersBeanList.size() > 0) {
                for (LlbIndexBean.HouseKeepersBean houseKeepersBean : houseKeepersBeanList) {
                    tags.add(houseKeepersBean.getBuildingName());
                    tags.add(houseKeepersBean.getBuildingId());
                    tags.add(houseKeepersBean.getHouseNum());
                    tags.add(houseKeepersBean.getHouseCusId());
                    tags.add(houseKeepersBean.getPhone());
                    tags.add(houseKeepersBean.getUserName());
                    // Dashes are stripped from the user id before it becomes a tag.
                    tags.add(houseKeepersBean.getUserId().replace("-", ""));
                }
            }
        }

        // 验证性别
        if (!TextUtils.isEmpty(ac.getUserInfo().getGender())) {
            tags.add(JpushTagsUtils.getGender(ac.getUserInfo().getGender()));
        }
        // 验证生日
        if (!TextUtils.isEmpty(ac.getUserInfo().getBirthday())) {
            tags.add(JpushTagsUtils.getBirthday(ac.getUserInfo().getBirthday()));
        }

        // 验证城市
        if (!TextUtils.isEmpty(ac.getUserInfo().getCity())) {
            tags.add(ac.getUserInfo().getCity());
        }

        // 验证小区ID
        if (!TextUtils.isEmpty(ac.getUserInfo().getEstate_id())) {
            tags.add(JpushTagsUtils.getEstateId(ac.getUserInfo().getEstate_id()));
        }

        // 验证当前的角色
        if (!TextUtils.isEmpty(ac.getUserInfo().getIdentity())) {
            tags.add(JpushTagsUtils.getIdentity(ac.getUserInfo().getIdentity()));
        }

        // 验证当前会员等级
        if (!TextUtils.isEmpty(ac.getUserInfo().getGrade())) {
            tags.add(JpushTagsUtils.getGrade(ac.getUserInfo().getGrade()));
        }

        // 验证兴趣爱好
        if (ac.getUserInfo().getHobby() != null && ac.getUserInfo().getHobby().size() > 0) {
            tags.addAll(JpushTagsUtils.getHobbys(ac.getUserInfo().getHobby()));
        }

        // 验证注册时间
        if (!TextUtils.isEmpty(ac.getUserInfo().getRegistered_time())) {
            tags.add(JpushTagsUtils.getRegisteredTime(ac.getUserInfo().getRegistered_time()));
        }

        // 版本号
        if (!TextUtils.isEmpty(ac.getUserInfo().getInvite_type()) && !TextUtils.isEmpty(URLs.VERSION_NAME)) {
            tags.add(JpushTagsUtils.getVersionName(URLs.VERSION_NAME).replace("-", ""));
        }

        // 平台
        tags.add("ANDROID");

        String al = "";
        // The alias and the environment tag are chosen together. A match gives the prefix and tag
        // "linlibang", otherwise "cnlinlibang", and the prefix is followed by getUserId_2() in the
        // alias.
        if (Check.compareString(URLs.url, "com")) {
            al = "linlibang" + ac.getUserId_2();
            tags.add("linlibang");
        } else {
            al = "cnlinlibang" + ac.getUserId_2();
            tags.add("cnlinlibang");
        }

        // filterValidTags removes entries that JPush would reject before the set is sent.
        JPushInterface.setTags(activity, 2, JPushInterface.filterValidTags(tags));
        JPushInterface.setAlias(activity, 2, al);
        // Starts the 20-second window, with a tick each second. Until onFinish sets
        // countdownSeconds to 0, later user-info replies without houses do not call this method
        // again.
        countdownTimer = new CountdownTimer(1000 * 20, 1000);
        countdownTimer.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // This request code starts push registration whichever permissions were granted.
            case 256:
                initJPush();
                break;
        }
    }

    @Override
    public void onSuccessCallBack(Object object, boolean fromCache, String url) {
        // User info and H5 lookups share this callback, so the URL tells which request the reply
        // belongs to.
        if (Check.compareString(URLs.APP_USER, url)) {
            User user = (User) object;
            ac.saveUserInfo(user);
            // The header is redrawn after saving, so it reads the new user from ac.
            headerView.configData();
            User u = AppContext.context().getUserInfo();
            // When house records exist, the list fragment reloads through the event and no push
            // registration happens here.
            if (u != null && !Check.isEmpty(u.getHouse_customers())) { // 当收到房产信息
                eventBus.post(new CommonEvent("USER_INFO"));
            } else { // 没有收到房产信息
                // Registration runs only when no countdown is active: 20 before the first tick, 0
                // after onFinish.
                if (countdownSeconds == 20 || countdownSeconds == 0) { // 未开始计时或定时完成
                    initJPush();
                }
            }
        } else if (Check.compareString(URLs.GET_H5_PAGE_URL, url)) {
            // Closes the dialog shown by openSignH5, openHouseH5 or openBalanceH5, which all send
            // their replies under this URL.
            closeLoadingDialog();
            H5InfoBean h5InfoBean = (H5InfoBean) object;
            Bundle bundle = new Bundle();
            bundle.putString("url", h5InfoBean.getParams().getUrl());
            bundle.putString("title", h5InfoBean.getParams().getTitle());
            UIHelper.jumpTo(context, WebViewActivity.class, bundle);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Needed for the UserCenterEvent and PropertyIdentifyEvent handlers below to receive
        // anything.
        eventBus.register(this);

        headerView.configData();
        headerView.configOnClickListener(this);

        appInitData = (AppInitData) ac.getProperty("appInitData");
        String phone = "";
        if (appInitData != null) {
            phone = appInitData.getSupport_mobile();
        } else {
            phone = "";
        }
        // An empty or missing hotline number shows the fixed text instead.
        if (!Check.isEmpty(phone)) {
            phoneTextView.setText("服务热线: " + phone);
        } else {
            phoneTextView.setText("服务热线: 400-000-0000");
        }

        // 检测版本更新
        CommonApi.checkUpdate(ac.getVersionName(), "2", resultCallback(URLs.APP_CHECKUPDATE, false));
        // Adds the child list last, after the header and the hotline are set.
        initLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // headerView is null until assignViews runs, and this hint can arrive before the view
            // exists.
            if (headerView != null) {
                headerView.configData();
            }
        }
    }

    /**
     * 用户中心相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserCenterEvent event) {
        // Removing a family member closes PropertyIdentifyMyFamily1Activity and sets the cached
        // identity to "0"; identifying one sets it to "1"; name and avatar changes only redraw the
        // header.
        if (Check.compareString(event.action, UserCenterEvent.PROPERTY_REMOVEFAMIMEMBER)) {
            AppManager.finishActivity(PropertyIdentifyMyFamily1Activity.class);
            ac.getUserInfo().setIdentity("0");
        } else if (Check.compareString(event.action, UserCenterEvent.PROPERTY_IDENTIFYFAMIMEMBER)) {
            ac.getUserInfo().setIdentity("1");
        } else if (Check.compareString(event.action, UserCenterEvent.NAME_CHANGE)) {
            headerView.configData();
        } else if (Check.compareString(event.action, UserCenterEvent.AVATAR_CHANGE)) {
            headerView.configData();
        }
    }

    /**
     * 修改认证关系
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PropertyIdentifyEvent event) {
        // Ending a rent relation resets the cached identity to "0"; other actions are ignored.
        if (Check.compareString(event.action, PropertyIdentifyEvent.RELIEVE_RENT_RELATION)) {
            ac.getUserInfo().setIdentity("0");
        }
    }

    private void initLoading() {
        if (userListFragment == null) {
            userListFragment = new UserListFragment();
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each call adds the fragment into fragment_content under the tag "ONE".
        transaction.add(R.id.fragment_content, userListFragment, "ONE");
        transaction.commit();
    }

    /**
     * H5 签到
     */
    private void openSignH5() {
        showLoadDialog();
        CommonApi.getSignUrl(resultCallback(URLs.GET_H5_PAGE_URL, false));
    }

    /**
     * 名下的房产, 请求接口获取H5地址
     */
    private void openHouseH5() {
        User user = ac.getUserInfo();
        // Returns before any dialog is shown, so nothing opens for a missing user.
        if (user == null) {
            return;
        }
        // Verified users, vice owners and renters get the house page, and anyone else gets the
        // identity verification page; both replies arrive under URLs.GET_H5_PAGE_URL.
        if (user.alreadyVerifyIdentify() || user.isViceOwner() || user.isRenter()) {
            showLoadDialog();
            CommonApi.getMyHouseH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false));
        } else {
            showLoadDialog();
            CommonApi.getIdentifyVerifyH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false));
        }
    }

    /**
     * 余额 H5
     */
    private void openBalanceH5() {
        showLoadDialog();
        CommonApi.getBalanceH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false));
    }

    /**
     * 定时器
     */
    public class CountdownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Setting 0 lets the next user-info reply without houses register push again.
            Logger.e("定时结束");
            countdownSeconds = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds remaining, rounded down: 15400 ms gives 15.
            long count = millisUntilFinished / 1000;
            Logger.e("已定时结束：" + count);
            countdownSeconds = count;
        }
    }
}
