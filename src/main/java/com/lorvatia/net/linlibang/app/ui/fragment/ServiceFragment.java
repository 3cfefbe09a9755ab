/*
 * Builds the service tab: a header with a title, an estate icon and a row of icon buttons, above a
 * multi-type list that keeps a top banner at position 0, feature category modules in the middle
 * and a bottom banner at the end. onViewReady registers for events, creates the adapter, attaches
 * the header and starts the home info, category and banner requests, plus the index request when
 * the user has house records. Each reply comes back through onSuccessCallBack, keyed by request
 * URL, and patches only its own part of the list or header. Pull-to-refresh, the error view, the
 * estate icon and estate change events re-run the same requests. llbIndex is shared between the
 * index reply and the contact housekeeper action.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.MultiStateView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.BuriedPoint;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.BannerModel;
import com.lorvatia.net.linlibang.app.model.H5InfoBean;
import com.lorvatia.net.linlibang.app.model.HomeHead;
import com.lorvatia.net.linlibang.app.model.HomePageInfo;
import com.lorvatia.net.linlibang.app.model.HomePageModule;
import com.lorvatia.net.linlibang.app.model.LlbIndexBean;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.model.YouzanTokenBean;
import com.lorvatia.net.linlibang.app.model.multitype.ServiceBottomBannerModel;
import com.lorvatia.net.linlibang.app.model.multitype.ServiceFeatureModel;
import com.lorvatia.net.linlibang.app.model.multitype.ServiceMultiTypeModel;
import com.lorvatia.net.linlibang.app.model.multitype.ServiceTopBannerModel;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.TextActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangeEstateActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.HomepageServiceChildRvAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.ServiceRvAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.util.DialogUtil;
import com.lorvatia.net.linlibang.app.util.HouseKeeperUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.evvarel.utilslibrary.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceFragment extends AppBaseFragment implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    public SmartRefreshLayout refreshLayout;
    public ImageView loadingHeader;
    public MultiStateView multiStateView;

    public RecyclerView recyclerView;
    public ServiceRvAdapter adapter;
    public LinearLayout headButtonLayout;
    public ImageView estateIcon;
    /**
     * Latest index result for the user's houses, passed to the housekeeper call. The LLB_INDEX
     * reply sets it, and it is cleared when the user has no house records or that reply is empty.
     */
    public LlbIndexBean llbIndex;

    /**
     * 创建头部按钮
     */
    private void addHeadButtons(List<HomeHead> list) {
        // Header buttons can be built twice, from the cached property and then from the home info
        // reply, so old views are cleared first to avoid duplicates.
        headButtonLayout.removeAllViews();
        if (Check.isEmpty(list)) {
            return;
        }
        // Walks the list backwards, so views are added in reverse order: a list [A, B, C] is added
        // as C, B, A.
        for (int i = list.size() - 1; i >= 0; i--) {
            HomeHead head = list.get(i);
            ImageView buttonImg = new ImageView(context);
            buttonImg.setId(View.generateViewId());
            buttonImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int width = ConvertUtils.dp2px(22);
            int height = ConvertUtils.dp2px(22);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            // The item at index 0 is added last; it gets a 2dp top margin and no end margin, while
            // every other item gets an 18dp end margin.
            if (i == 0) {
                lp.topMargin = ConvertUtils.dp2px(2);
            }
            if (i != 0) {
                lp.setMarginEnd(ConvertUtils.dp2px(18));
            }
            buttonImg.setLayoutParams(lp);
            headButtonLayout.addView(buttonImg);
            Glide.with(buttonImg).load(head.getImg()).into(buttonImg);
            // Copied into an effectively final local so the click lambda can capture the position.
            int index = i;
            buttonImg.setOnClickListener(v -> {
                // A click on the last item logs the sign event and a click on item 0 logs the
                // message center event. With a one-item list both fire. Every click then jumps
                // using the item's class name and params.
                if (index == list.size() - 1) {
                    BuriedPoint.onEvent(context, BuriedPoint.SIGN);
                }
                if (index == 0) {

                    BuriedPoint.onEvent(context, BuriedPoint.MESSAGE_CENTER);
                }
                ac.jump(context, head.getClassName(), head.getParams());
            });
        }
    }

    private void initAdapter() {
        adapter = new ServiceRvAdapter(this);
    }

    private void initHeader() {
        // Inflated with no parent, so the layout params are set explicitly to full width and the
        // header height dimension.
        View header = getLayoutInflater().inflate(R.layout.layout_homepage_header, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.homepage_header_height)));
        estateIcon = (ImageView) header.findViewById(R.id.iv_estate);
        estateIcon.setOnClickListener(this);
        TextView residenceTitle = header.findViewById(R.id.tvTitle);
        residenceTitle.setText(getString(R.string.main_tab_service));
        headButtonLayout = header.findViewById(R.id.llHeadButton);
        // init button
        List<HomeHead> list = (List<HomeHead>) ac.getProperty("home_header_btn");
        if (list != null) {
            addHeadButtons(list);
        } else {
            CommonApi.getHomePageInfo(resultCallback(URLs.APPHOMEPAGE_GET_HOME_PAGE_INFO, false));
        }
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void assignViews(View view) {
        super.assignViews(view);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        loadingHeader = view.findViewById(R.id.ivLoadingHeader);
        multiStateView = view.findViewById(R.id.multiStateView);
        recyclerView = view.findViewById(R.id.rv_service_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        // The adapter must exist before initHeader, which calls addHeaderView on it.
        initAdapter();
        initHeader();
        requestHomeData(true);
    }

    /**
     * 创建服务分类列表
     */
    private void addFeatureModules(List<HomePageModule> list) {
        // Removes every feature item (type 1). The i-- keeps the index on the element that shifted
        // into the removed slot. For [top, f, f, bottom], i=1 removes one f, i drops to 0 and then
        // returns to 1 to remove the next.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ServiceMultiTypeModel model = adapter.getItem(i);
            if (model != null && model.getItemType() == 1) {
                adapter.remove(i);
                i--;
            }
        }
        List<ServiceFeatureModel> dataList = new ArrayList<>();
        for (HomePageModule module : list) {
            dataList.add(new ServiceFeatureModel(module.img, module.info, module.data));
        }
        // When items remain, such as the top banner at 0, the modules are inserted from position
        // 1, after it; an empty list just gets them appended.
        if (adapter.getData().size() > 0) {
            adapter.addData(1, dataList);
        } else {
            adapter.addData(dataList);
        }

        // The category reply is what ends the refresh animation and switches the view to content.
        initLoading();
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    private void addBanners(BannerModel banners) {
        ServiceTopBannerModel topBanner = new ServiceTopBannerModel(banners.getTopBanner());
        // The top banner overwrites position 0 only when that slot already holds a type 0 item;
        // otherwise it is inserted in front.
        ServiceMultiTypeModel model = adapter.getItem(0);
        if (model != null && model.getItemType() == 0) {
            adapter.setData(0, topBanner);
        } else {
            adapter.addData(0, topBanner);
        }
        ServiceBottomBannerModel bottomBanner = new ServiceBottomBannerModel(banners.getBottomBanner());
        // The bottom banner overwrites the last item when it is type 2, otherwise it is appended.
        // On an empty list the top banner just added is last, so the bottom banner goes after it.
        ServiceMultiTypeModel model1 = adapter.getItem(adapter.getData().size() - 1);
        if (model1 != null && model1.getItemType() == 2) {
            adapter.setData(adapter.getData().size() - 1, bottomBanner);
        } else {
            adapter.addData(bottomBanner);
        }
    }

    /**
     * isClear is forwarded only to the category request; the info and banner requests always pass
     * false.
     */
    private void requestHomeData(boolean isClear) {
        CommonApi.getHomePageInfo(resultCallback(URLs.APPHOMEPAGE_GET_HOME_PAGE_INFO, false));
        CommonApi.getHomePageCategory(resultCallback(URLs.APPHOMEPAGE_GET_HOME_PAGE_CATEGORY, isClear));
        CommonApi.getBanner(resultCallback(URLs.BANNER, false));

        getNotice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // An estate change reloads everything, while a user info change only refreshes the index
        // and notice.
        if (event != null && Check.compareString(event.getTag(), "ESTATE_CHANGE")) {
            requestHomeData(true);
        } else if (event != null && Check.compareString(event.getTag(), "USER_INFO")) {
            getNotice();
        }
    }

    public void getNotice() {
        User user = AppContext.context().getUserInfo();
        // The index is requested only when the user has house records; otherwise llbIndex is
        // cleared so the housekeeper call does not use data from a previous user or estate.
        if (user != null && !Check.isEmpty(user.getHouse_customers())) {
            CommonApi.getLLBIndex(user.getHouse_customers(), resultCallback(URLs.LLB_INDEX, false));
        } else {
            llbIndex = null;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks from the service child adapter are handled; clicks from any other adapter
        // are ignored.
        if (adapter instanceof HomepageServiceChildRvAdapter) {
            HomePageModule.Data data = ((HomepageServiceChildRvAdapter) adapter).getItem(position);
            if (data == null) {
                return;
            }
            // The smart door access item logs two extra analytics events; every item then goes
            // through handleServiceItem.
            switch (data.getName()) {
                case "智能门禁":
                    MobclickAgent.onEvent(getContext(), "an_main_23");
                    BuriedPoint.onEvent(getContext(), BuriedPoint.BLUETOOTH_LOCK);
                    break;
                default:
                    break;
            }
            handleServiceItem(data);
        }
    }

    private void handleServiceItem(HomePageModule.Data data) {
        // Analytics ids are built from the item id, so id 12 gives "an_main_12".
        ac.addBeginAppPV("an_main_" + data.getId());
        MobclickAgent.onEvent(activity, "an_main_" + data.getId());
        // Items flagged "1" need identity verification. Confirming the dialog shows a loading
        // dialog and fetches an H5 URL, and the GET_H5_PAGE_URL reply opens it. The return skips
        // both navigation and the name-based events below.
        if (TextUtils.equals(data.getIs_auth(), "1") && !ac.getUserInfo().alreadyVerifyIdentify()) {
            DialogUtil.showIdentifyDialog(context, confirm -> {
                showLoadDialog();
                CommonApi.getIdentifyVerifyH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false));
            });
            return;
        } else {
            // Routes by class name: contact housekeeper uses llbIndex, the shop entry goes through
            // openYouzan, and anything else is a generic jump.
            if (TextUtils.equals(data.getClassName(), "contactHousekeeper")) {
                HouseKeeperUtil.callHouseKeeper(requireActivity(), llbIndex);
            } else if (TextUtils.equals(data.getClassName(), "linliquan.YouzanActivity")) {
                openYouzan(data);
            } else {
                ac.jump(activity, data.getClassName(), data.getParams(), true);
            }
        }

        // Button events are logged by display name after navigation, and both repair and complaint
        // items share one event id.
        switch (data.getName()) {
            case "预缴福利":
                MobclickAgent.onEvent(getContext(), "an_yjfl_button");
                break;
            case "邦豆商城":
                MobclickAgent.onEvent(getContext(), "an_bdsc_button");
                break;
            case "费用预缴":
                MobclickAgent.onEvent(getContext(), "an_prestorage_button");
                break;
            case "新建维修":
            case "新建诉求":
                MobclickAgent.onEvent(getContext(), "an_tousubaoxiu_button");
                break;
            case "联系管家":
                MobclickAgent.onEvent(getContext(), "an_baoxiu_button");
                break;
            case "手机充值":
                MobclickAgent.onEvent(getContext(), "an_recharge_button");
                break;
            default:
                break;
        }
    }

    private void openYouzan(HomePageModule.Data data) {
        YouzanTokenBean youzanInfo = AppContext.context().getYouzanInfo();
        // Without stored shop info or its URL, nothing happens. When present, the only param
        // passed on is that URL, not the item's own params.
        if (youzanInfo == null || TextUtils.isEmpty(youzanInfo.getUrl())) {
            return;
        }
        LinkedTreeMap<String, Object> params = new LinkedTreeMap<>();
        params.put("url", youzanInfo.getUrl());
        ac.jump(activity, data.getClassName(), params);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Starts the header's frame animation for the refresh; initLoading stops it when the
        // category request ends.
        Drawable amd = loadingHeader.getDrawable();
        if (amd != null)
            ((AnimationDrawable) amd).start();
        requestHomeData(false);
    }

    public void changeEstate() {
        ac.addBeginAppPV("an_geren_estate");
        MobclickAgent.onEvent(activity, "an_geren_estate");
        UIHelper.jumpTo(activity, UserChangeEstateActivity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The error view retries with a full reload. The estate icon opens the estate picker and
        // also reloads right away.
        switch (v.getId()) {
            case R.id.error_root:
                requestHomeData(true);
                break;
            case R.id.iv_estate:
                changeEstate();
                requestHomeData(true);
                break;
            default:
                break;
        }
    }

    /**
     * Called on category success, empty result or error, so only the category request decides when
     * the refresh spinner stops.
     */
    private void initLoading() {
        refreshLayout.finishRefresh();
        Drawable amd = loadingHeader.getDrawable();
        if (amd instanceof AnimationDrawable)
            ((AnimationDrawable) amd).stop();
    }

    @Override
    public void onSuccessCallBack(Object object, boolean isSynch, String requestCode) {
        if (object == null)
            return;
        // Replies are routed by request URL; a null payload is ignored for every request.
        if (Check.compareString(requestCode, URLs.APPHOMEPAGE_GET_HOME_PAGE_INFO)) {
            HomePageInfo head = (HomePageInfo) object;
            addHeadButtons(head.getHead());
        } else if (Check.compareString(requestCode, URLs.APPHOMEPAGE_GET_HOME_PAGE_CATEGORY)) {
            addFeatureModules((List<HomePageModule>) object);
        } else if (TextUtils.equals(requestCode, URLs.BANNER)) {
            addBanners((BannerModel) object);
        } else if (Check.compareString(requestCode, URLs.LLB_INDEX)) {
            llbIndex = (LlbIndexBean) object;
            // llbIndex is always kept, but it is stored as an app property only when it carries a
            // non-empty notice.
            if (!TextUtils.isEmpty(llbIndex.getNotice())) {
                ac.setProperty("wuye_gonggao", llbIndex);
            }
        } else if (Check.compareString(URLs.GET_H5_PAGE_URL, requestCode)) {
            closeLoadingDialog();
            H5InfoBean infoBean = (H5InfoBean) object;
            Bundle bundle = new Bundle();
            bundle.putString("url", infoBean.getParams().getUrl());
            bundle.putString("title", infoBean.getParams().getTitle());
            UIHelper.jumpTo(context, WebViewActivity.class, bundle);
        }
    }

    @Override
    public void loadAgain() {
        requestHomeData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码回调
        if (resultCode == -1 && requestCode == 998) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String result = bundle.getString("result");
            if (TextUtils.isEmpty(result)) {
                return;
            }
            if (result.startsWith("linlibang://start") || result.startsWith("linlibang://share")) {
                ac.codeLinlibang(activity, result);
            } else if (result.startsWith("http://") || result.startsWith("https://")) {
                bundle = new Bundle();
                bundle.putString("url", result);
                UIHelper.jumpTo(activity, WebViewActivity.class, bundle);

            } else {
                bundle = new Bundle();
                bundle.putString("title", "文字");
                bundle.putString("content", result);
                UIHelper.jumpTo(activity, TextActivity.class, bundle);
            }
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // An empty index reply clears llbIndex; an empty category reply still stops the refresh
        // spinner.
        if (Check.compareString(url, URLs.LLB_INDEX)) {
            llbIndex = null;
        } else if (Check.compareString(url, URLs.APPHOMEPAGE_GET_HOME_PAGE_CATEGORY)) {
            initLoading();
        }
    }

    @Override
    public void onErrorCallBack(boolean isSynch, String reqCode, Exception error) {
        super.onErrorCallBack(isSynch, reqCode, error);
        // Only a category error stops the spinner; errors from the other requests leave it running
        // until the category request finishes.
        if (Check.compareString(reqCode, URLs.APPHOMEPAGE_GET_HOME_PAGE_CATEGORY)) {
            initLoading();
        }
    }
}
