/*
 * Shows the user-center module list inside UserCenterFragment and handles taps on it.
 * UserBaseListFragment loads the list from URLs.APPHOMEPAGE_GETUSERINFO, using the type, URL and
 * default params supplied here, and the same request is sent again whenever a "USER_INFO"
 * CommonEvent arrives. onSuccessCallBack flattens the reply's four sections into moduleList, sets
 * update and unread flags on the settings and message-center entries, and hands that list to the
 * adapter. onItemClick then looks up the tapped module in moduleList by position, opens its target
 * and logs analytics events chosen by the module name.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.BuriedPoint;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.model.UserModule;
import com.lorvatia.net.linlibang.app.model.UserPageInfo;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.propertyidentify.MyFamilyActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.UserListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.base.UserBaseListFragment;
import com.lorvatia.net.linlibang.app.util.HouseCusUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListFragment extends UserBaseListFragment {

    public UserPageInfo pageInfo;
    /**
     * Passed to the adapter through setDatas, so click positions in onItemClick index the same
     * entries that the list shows.
     */
    public ArrayList<UserModule> moduleList = new ArrayList<>();

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new UserListAdapter(context);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // Null events and "ESTATE_CHANGE" lead to no action.
        if (event == null) {
        } else {
            if (Check.compareString(event.getTag(), "ESTATE_CHANGE")) {
            } else if (Check.compareString(event.getTag(), "USER_INFO")) { // 接收到用户房产列表
                // The reply comes back through onSuccessCallBack under the same URL that the base
                // class load uses.
                CommonApi.getuserinfoApphomepage(resultCallback(URLs.APPHOMEPAGE_GETUSERINFO, false));
            }
        }
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the generic argument, so the reply can be parsed
        // as BaseResult<UserPageInfo>.
        return new TypeToken<BaseResult<UserPageInfo>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.APPHOMEPAGE_GETUSERINFO;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The passed params are not used; every request sends the default parameter set.
        return BaseParams.getDefaultParams();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // An empty list means no reply has filled it yet, so the tap is ignored.
        if (moduleList != null && moduleList.size() > 0) {
            UserModule mode = moduleList.get(position);
            String name = mode.getName();
            // 跳转
            switch (name) {
                case "历史诉求":
                    // Opens the module only when HouseCusUtils.isHouseCusIds returns true for the
                    // activity; otherwise only the statistics below run.
                    if (HouseCusUtils.isHouseCusIds(requireActivity())) {
                        ac.addBeginAppPV("an_user_" + mode.getId());
                        MobclickAgent.onEvent(activity, "an_user_" + mode.getId());
                        ac.jump(activity, mode.getClassName(), mode.getParams());
                    }
                    break;
                case "我的家人":
                    // Both branches open MyFamilyActivity; only users who are not vice owners log
                    // the page view and the "an_geren_family" event.
                    if (ac.getUserInfo().isViceOwner()) {
                        UIHelper.jumpTo(context, MyFamilyActivity.class);
                    } else {
                        ac.addBeginAppPV("an_geren_family");
                        MobclickAgent.onEvent(activity, "an_geren_family");
                        UIHelper.jumpTo(context, MyFamilyActivity.class);
                    }
                    break;
                default:
                    // Any other module opens by the class name and params from the server reply,
                    // and is logged under "an_user_" plus the module id; for example, id 7 gives
                    // "an_user_7".
                    ac.addBeginAppPV("an_user_" + mode.getId());
                    MobclickAgent.onEvent(activity, "an_user_" + mode.getId());
                    ac.jump(activity, mode.getClassName(), mode.getParams());
                    break;
            }

            // 统计
            switch (mode.getName()) {
                case "我的资料":
                    MobclickAgent.onEvent(getContext(), "ym_myinfor");
                    break;
                case "会员成长":
                    MobclickAgent.onEvent(getContext(), "ym_member");
                    break;
                case "我的订单":
                    MobclickAgent.onEvent(getContext(), "rk_myorder");
                    break;
                case "我的消息":
                    MobclickAgent.onEvent(getContext(), "rk_notice");
                    break;
                case "我的收藏":
                    MobclickAgent.onEvent(getContext(), "rk_collection");
                    break;
                case "我的家人":
                    MobclickAgent.onEvent(getContext(), "rk_myfamily");
                    break;
                case "我的租客":
                    MobclickAgent.onEvent(getContext(), "rk_mytenant");
                    break;
                case "我的房东":
                    MobclickAgent.onEvent(getContext(), "rk_myLandlord");
                    break;
                case "地址管理":
                    MobclickAgent.onEvent(getContext(), "rk_dzgl");
                    break;
                case "电子门禁设置":
                    MobclickAgent.onEvent(getContext(), "rk_ekeys_setting");
                    break;
                case "设置":
                    MobclickAgent.onEvent(activity, "an_geren_sz");
                    MobclickAgent.onEvent(getContext(), "rk_setting");
                    break;
                case "邀请朋友":
                    BuriedPoint.onEvent(getContext(), BuriedPoint.INVITE_FRIEND);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccessCallBack(Object o, boolean isRefresh, String url) {
        if (Check.compareString(URLs.APPHOMEPAGE_GETUSERINFO, url)) {
            pageInfo = (UserPageInfo) o;
            Logger.e("我的获取成功：" + new Gson().toJson(pageInfo));
            if (pageInfo != null && !(Check.isEmpty(pageInfo.getOne()) && Check.isEmpty(pageInfo.getTwo())
                    && Check.isEmpty(pageInfo.getThree()) && Check.isEmpty(pageInfo.getFour()))) {
                // The list is cleared whenever a reply with items arrives, before the sections are
                // appended; the adapter shows this same list, so an empty reply leaves it as it is.
                moduleList.clear();
            }
            // Sections are appended in the order one, two, three, four, and the adapter shows them
            // in that order.
            if (pageInfo != null && pageInfo.getOne() != null && pageInfo.getOne().size() > 0) {
                moduleList.addAll(pageInfo.getOne());
            }
            if (pageInfo != null && pageInfo.getTwo() != null && pageInfo.getTwo().size() > 0) {
                moduleList.addAll(pageInfo.getTwo());
            }
            if (pageInfo != null && pageInfo.getThree() != null && pageInfo.getThree().size() > 0) {
                moduleList.addAll(pageInfo.getThree());
            }
            if (pageInfo != null && pageInfo.getFour() != null && pageInfo.getFour().size() > 0) {
                moduleList.addAll(pageInfo.getFour());
            }
            if (moduleList != null && moduleList.size() > 0) {

                UserMessageNumInfo userMessageNumInfo = ac.getMessageInfo();
                // 如果获取到需要升级 或者 是用户有未读消息就更新
                if (((String) ac.getProperty("is_update", "0")).equals("1")
                        || userMessageNumInfo != null && userMessageNumInfo.hasUnreadMessage()) {
                    // The loop runs only when an update is flagged ("is_update" equal to "1", with
                    // "0" as the default) or the cached message info reports unread messages.
                    for (int i = 0; i < moduleList.size(); i++) {
                        UserModule userModule = moduleList.get(i);
                        if (((String) ac.getProperty("is_update", "0")).equals("1")) {
                            if (!TextUtils.isEmpty(userModule.getName()) && userModule.getName().equals("设置")) { // 设置 升级
                                // Removing the module and adding it back at the same index keeps
                                // its position in the list.
                                moduleList.remove(i);
                                userModule.setUpdate(true);
                                moduleList.add(i, userModule);
                            }
                        }
                        // If the loop runs only because of an update, this branch clears the
                        // unread flag, since no unread messages are reported.
                        if (!TextUtils.isEmpty(userModule.getName()) && userModule.getName().equals("消息中心")) {
                            moduleList.remove(i);
                            if (userMessageNumInfo != null && userMessageNumInfo.hasUnreadMessage()) { // 消息中心有未读消息
                                userModule.setXiaoxizhongxin(true);
                            } else {
                                userModule.setXiaoxizhongxin(false);
                            }
                            moduleList.add(i, userModule);
                        }
                    }
                }

                // setDatas receives moduleList itself, and notifyDataSetChanged then redraws the
                // rows.
                adapter.setDatas(moduleList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registering here is what lets the "USER_INFO" handler above receive events.
        eventBus.register(this);
        // isPrepared and isLoadingCache are fields of UserBaseListFragment, set here after its own
        // onViewReady has run.
        isPrepared = true;
        multiStateView.setBackground(null);
        mRefreshLayout.setBackground(null);
        isLoadingCache = true;

    }
}
