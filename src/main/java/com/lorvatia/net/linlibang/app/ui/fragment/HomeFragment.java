/*
 * Drives the home screen: it fetches the home-page info, a paged snap-up product list and an LLB
 * index, and renders each into its section of the layout. assignViews must run first, because
 * every render method writes to the views and adapters it looks up. After that, onViewReady starts
 * the first load, and pull-to-refresh, load-more, loadAgain and EventBus events start later ones.
 * Network results arrive through onSuccessCallBack, onEmptyCallBack or onErrorCallBack and are
 * routed by the URL constant used as the request tag. The homePageInfo field is shared state: the
 * render methods, the banner, header and welfare click handlers and a background notice-rotation
 * thread all read it, and LLB index results end in syncPushTags, which rebuilds the JPush tags and
 * alias.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.BuriedPoint;
import com.lorvatia.net.linlibang.app.common.JpushTagsUtils;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.H5InfoBean;
import com.lorvatia.net.linlibang.app.model.HomeHead;
import com.lorvatia.net.linlibang.app.model.HomePageInfo;
import com.lorvatia.net.linlibang.app.model.HomePageModule;
import com.lorvatia.net.linlibang.app.model.HomepageNotice;
import com.lorvatia.net.linlibang.app.model.HomepageStarStaff;
import com.lorvatia.net.linlibang.app.model.HouseCustomers;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.LlbIndexBean;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.model.YouzanTokenBean;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.bulletin.BulletinActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.TextActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangeEstateActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.BannerAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.HomepageFeatureRvAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.HomepageSingleStuffRvAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.SnapUpRvAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseIosStyleAlertDialog;
import com.lorvatia.net.linlibang.app.util.DialogUtil;
import com.lorvatia.net.linlibang.app.util.GlideUtil;
import com.lorvatia.net.linlibang.app.util.HouseKeeperUtil;
import com.lorvatia.net.linlibang.app.util.NotificationsTool;
import com.lorvatia.net.linlibang.app.util.SPUtils;
import com.lihang.ShadowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.evvarel.divider.GridLayoutManagerDivider;
import com.evvarel.divider.LinearLayoutManagerDivider;
import com.evvarel.utilslibrary.utils.ConvertUtils;
import com.zhpan.bannerview.BannerViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description： 首页
 */
public class HomeFragment extends AppBaseFragment implements HomepageFeatureRvAdapter.OnPageGridItemClickListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    /**
     * Page number for the snap-up list; reset to 1 by loadHomePage, raised by onLoadMore, and
     * lowered again by renderSnapUp or onErrorCallBack when a later page comes back empty or
     * fails, so the next load-more asks for the same page again.
     */
    public int currentPage = 1;
    public ImageView loadingHeaderImage;
    public SmartRefreshLayout refreshLayout;
    public ImageView titleImage;
    public ImageView estateImage;
    public LinearLayout headButtonLayout;
    public BannerViewPager bannerViewPager;
    public RecyclerView basicServiceRecyclerView;
    public HomepageFeatureRvAdapter featureAdapter;
    public ShadowLayout noticeLayout;
    /**
     * Background thread that cycles the notice text; replaced on each render by
     * startNoticeRotation and interrupted in onDestroyView.
     */
    public Thread noticeThread;
    public TextView noticeTitleText;
    public ConstraintLayout staffLayout;
    public CircleImageView staff0Avatar;
    public TextView staff0NameText;
    public CircleImageView staff1Avatar;
    public TextView staff1NameText;
    public CircleImageView staff2Avatar;
    public TextView staff2NameText;
    public ImageView welfareTitleImage;
    public BannerViewPager welfareBannerViewPager;
    public LinearLayout welfareLayout;
    public ImageView welfareBigImage;
    public ImageView welfareMediumTopImage;
    public ImageView welfareMediumBottomImage;
    public ImageView welfareSmallLeftImage;
    public ImageView welfareSmallRightImage;
    public LinearLayout singleStuffContainer;
    public HomepageSingleStuffRvAdapter singleStuffAdapter;
    public ImageView singleStuffTitleImage;
    public RecyclerView singleStuffRecyclerView;
    public RecyclerView snapUpRecyclerView;
    public SnapUpRvAdapter snapUpAdapter;
    /**
     * Last successful home-page response; null until the first APPHOMEPAGE_GET_HOME_PAGE_INFO
     * success, and read later by every render method and by the banner, header and welfare click
     * handlers.
     */
    public HomePageInfo homePageInfo;

    /**
     * Result of the LLB index request, set on success and cleared on empty, error or when the user
     * has no house customers; syncPushTags and the contact-housekeeper grid item read it.
     */
    public LlbIndexBean llbIndex;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void assignViews(View view) {
        super.assignViews(view);

        // The refresh layout reports pull-down to onRefresh and pull-up to onLoadMore on this
        // fragment.
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        loadingHeaderImage = view.findViewById(R.id.ivLoadingHeader);
        //标题
        titleImage = view.findViewById(R.id.ivTitle);
        // The title image is forced to a fixed 64x19 dp box before the drawable is loaded into it.
        ViewGroup.LayoutParams titleParams = titleImage.getLayoutParams();
        titleParams.width = ConvertUtils.dp2px(64);
        titleParams.height = ConvertUtils.dp2px(19);
        titleImage.setLayoutParams(titleParams);
        GlideUtil.loadImage(R.mipmap.icon_homepage_title, titleImage);
        estateImage = view.findViewById(R.id.iv_estate);
        estateImage.setOnClickListener(this);
        headButtonLayout = view.findViewById(R.id.llHeadButton);
        //首页轮播
        bannerViewPager = view.findViewById(R.id.banner);
        // A banner click indexes homePageInfo.getBanner() by page position, which lines up because
        // renderBanner creates the pager from that same list; the click is reported to
        // buriedPointBanner before jumping.
        bannerViewPager.setHolderCreator(() -> new BannerAdapter(true)).setOnPageClickListener(position -> {
            JumpInfo jump = homePageInfo.getBanner().get(position);
            CommonApi.buriedPointBanner(jump.getId());
            ac.jump(context, jump);
        });
        //基础服务
        basicServiceRecyclerView = view.findViewById(R.id.rlv_basic_service);
        // The divider colour is fully transparent, so the decoration only adds spacing between
        // grid cells.
        basicServiceRecyclerView.addItemDecoration(new GridLayoutManagerDivider(Color.parseColor("#00000000"), 0, ConvertUtils.dp2px(5), false));
        // The feature adapter starts with an empty list; renderFeatures later replaces its data
        // and notifies it.
        featureAdapter = new HomepageFeatureRvAdapter(new ArrayList<>(), this);
        basicServiceRecyclerView.setAdapter(featureAdapter);
        //通知
        noticeLayout = view.findViewById(R.id.slNotice);
        noticeLayout = view.findViewById(R.id.slNotice);
        noticeLayout.setOnClickListener(this);
        noticeTitleText = view.findViewById(R.id.tvNoticeTitle);
        //管家团
        staffLayout = view.findViewById(R.id.clStaff);
        staff0Avatar = view.findViewById(R.id.civStaff0);
        staff0NameText = view.findViewById(R.id.tvStaff0);
        staff1Avatar = view.findViewById(R.id.civStaff1);
        staff1NameText = view.findViewById(R.id.tvStaff1);
        staff2Avatar = view.findViewById(R.id.civStaff2);
        staff2NameText = view.findViewById(R.id.tvStaff2);
        //邻里福利标题
        welfareTitleImage = view.findViewById(R.id.ivWelfareTitle);
        //邻里福利轮播
        welfareBannerViewPager = view.findViewById(R.id.bannerWelfare);
        // Same wiring as the top banner, but clicks index the welfare banner list that
        // renderWelfare hands to this pager.
        welfareBannerViewPager.setHolderCreator(() -> new BannerAdapter(false))
                .setOnPageClickListener(position -> {
                    JumpInfo jump = homePageInfo.getWelfareBanner().get(position);
                    CommonApi.buriedPointBanner(jump.getId());
                    ac.jump(context, jump);
                });
        //邻里福利内容
        welfareLayout = view.findViewById(R.id.llWelfare);
        // Five fixed welfare slots; renderWelfare fills them by each item's position code.
        welfareBigImage = view.findViewById(R.id.ivWelfare0);
        welfareMediumTopImage = view.findViewById(R.id.ivWelfare1);
        welfareMediumBottomImage = view.findViewById(R.id.ivWelfare2);
        welfareSmallLeftImage = view.findViewById(R.id.ivWelfare3);
        welfareSmallRightImage = view.findViewById(R.id.ivWelfare4);
        //单品标题
        singleStuffContainer = view.findViewById(R.id.llSingleStuff);
        //单品列表
        singleStuffAdapter = new HomepageSingleStuffRvAdapter();
        singleStuffAdapter.setOnItemClickListener(this);
        singleStuffTitleImage = view.findViewById(R.id.ivSingleStuffTitle);
        singleStuffRecyclerView = view.findViewById(R.id.rvSingleStuff);
        // Transparent divider again, used only for spacing.
        singleStuffRecyclerView.addItemDecoration(new GridLayoutManagerDivider(Color.parseColor("#00000000"), ConvertUtils.dp2px(10), false));
        singleStuffRecyclerView.setAdapter(singleStuffAdapter);
        //抢购列表
        snapUpAdapter = new SnapUpRvAdapter();
        snapUpAdapter.setOnItemClickListener(this);
        snapUpRecyclerView = view.findViewById(R.id.rvSnapUp);
        // Transparent linear divider, giving 5 dp gaps between snap-up rows.
        LinearLayoutManagerDivider dividerDecoration = new LinearLayoutManagerDivider(Color.parseColor("#00000000"), ConvertUtils.dp2px(5));
        snapUpRecyclerView.addItemDecoration(dividerDecoration);
        snapUpRecyclerView.setAdapter(snapUpAdapter);
    }

    /**
     * 修改房源
     */
    public void changeEstate() {
        // The same key is logged both as an app page view and as a MobclickAgent event before the
        // estate switcher opens.
        ac.addBeginAppPV("an_geren_estate");
        MobclickAgent.onEvent(activity, "an_geren_estate");
        UIHelper.jumpTo(activity, UserChangeEstateActivity.class);
    }


    /**
     * Reloads the home info and page 1 of the snap-up list, and also refreshes the LLB index
     * through refreshHome.
     */
    @Override
    public void loadAgain() {
        refreshHome(true);
    }

    /**
     * Only successful results for request code 998 are handled; the scanned text is read from the
     * "result" extra, and a missing bundle or empty text is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 998) {
            // 处理扫码结果
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            String texts = bundle.getString("result");
            if (Check.isEmpty(texts)) return;

            // The text is dispatched by prefix: the two app-scheme prefixes go to codeLinlibang,
            // http and https links open in the web view, and anything else is shown as plain text.
            if (texts.startsWith("linlibang://start") || texts.startsWith("linlibang://share")) {
                ac.codeLinlibang(activity, texts);
            } else if (texts.startsWith("http://") || texts.startsWith("https://")) {
                // For a link, the whole scanned string is passed as the "url" extra.
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", texts);
                UIHelper.jumpTo(activity, WebViewActivity.class, bundle1);
            } else {
                // Fallback for text that matches no known prefix: it is shown under a fixed title
                // with the raw text as content.
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "文字");
                bundle1.putString("content", texts);
                UIHelper.jumpTo(activity, TextActivity.class, bundle1);
            }
        }
    }

    /**
     * The base class handles the click first; here only the estate image and the notice card,
     * which were given this listener in assignViews, are routed.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_estate://房源切换
                changeEstate();
                break;
            case R.id.slNotice:
                MobclickAgent.onEvent(context, "an_gonggao_button");
                BuriedPoint.onEvent(context, BuriedPoint.HOMEPAGE_NOTICE);
                UIHelper.jumpTo(context, BulletinActivity.class);
                break;
        }
    }

    /**
     * Empty responses are routed by tag: an empty LLB index still resyncs push tags and drops the
     * stored index, an empty snap-up page goes through renderSnapUp with an empty list so the
     * paging rules apply, and empty home info only stops the refresh animation.
     */
    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
        if (Check.compareString(url, URLs.LLB_INDEX)) {
            syncPushTags();
            llbIndex = null;
        } else if (TextUtils.equals(url, URLs.HOMEPAGE_STUFF)) {
            renderSnapUp(new ArrayList<>());
        } else if (Check.compareString(url, URLs.APPHOMEPAGE_GET_HOME_PAGE_INFO)) {
            initLoading();
        }
    }

    @Override
    public void onErrorCallBack(boolean cache, String tag, Exception e) {
        // Only LLB_INDEX errors reach the base handler. Home-info errors only stop the refresh
        // animation, snap-up errors end their load-more, and other tags are ignored here.
        if (Check.compareString(tag, URLs.LLB_INDEX)) {
            super.onErrorCallBack(cache, tag, e);
            syncPushTags();
            llbIndex = null;
        } else if (Check.compareString(tag, URLs.APPHOMEPAGE_GET_HOME_PAGE_INFO)) {
            initLoading();
        } else if (TextUtils.equals(tag, URLs.HOMEPAGE_STUFF)) {
            // The load-more spinner must be finished here, because renderSnapUp, which normally
            // finishes it, is not reached on error.
            refreshLayout.finishLoadMore();
            // Undoes onLoadMore's increment; for example, a failed request for page 3 leaves
            // currentPage at 2, so the next pull asks for page 3 again. Page 1 is never lowered.
            if (currentPage > 1) currentPage--;
        }
    }


    /**
     * EventBus delivers on the main thread: an ESTATE_CHANGE event reloads everything, including
     * the LLB index, while a USER_INFO event reloads only the LLB index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent msg) {
        if (msg != null && Check.compareString(msg.getTag(), "ESTATE_CHANGE")) {//房源修改
            refreshHome(true);
        } else if (msg != null && Check.compareString(msg.getTag(), "USER_INFO")) {
            getNotice();
        }
    }


    /**
     * Both lists share this listener, so the adapter type decides which list's item is opened.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof HomepageSingleStuffRvAdapter) {
            JumpInfo jumpInfo = singleStuffAdapter.getItem(position);
            ac.jump(context, jumpInfo);
        } else if (adapter instanceof SnapUpRvAdapter) {
            JumpInfo jumpInfo = snapUpAdapter.getItem(position);
            ac.jump(context, jumpInfo);
        }
    }

    /**
     * Advances the page before the request, so an empty or failed response has to step it back.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        currentPage++;
        loadHomepageStuff();
    }

    /**
     * Home info and page 1 of the snap-up list are requested together as two separate calls;
     * currentPage is reset before the stuff request because loadHomepageStuff reads it.
     */
    private void loadHomePage(boolean isFirstPageLoading) {
        CommonApi.getHomePageInfo(resultCallback(URLs.APPHOMEPAGE_GET_HOME_PAGE_INFO, isFirstPageLoading));
        // Resetting here also makes renderSnapUp replace the adapter data instead of appending to
        // it.
        currentPage = 1;
        loadHomepageStuff();
    }

    /**
     * The second resultCallback argument is false for every page of this list, whatever the caller
     * passed to loadHomePage.
     */
    private void loadHomepageStuff() {
        CommonApi.getHomepageStuff(currentPage, resultCallback(URLs.HOMEPAGE_STUFF, false));
    }

    /**
     * The switch on the item name only adds extra analytics for a few known entries; navigation is
     * decided afterwards and is the same for every item.
     */
    @Override
    public void onPageGridItemClick(HomePageModule.Data data) {
        String name = data.getName();
        switch (name) {
            case "智能门禁":
                MobclickAgent.onEvent(getContext(), "an_main_23");
                BuriedPoint.onEvent(getContext(), BuriedPoint.HOMEPAGE_BLUETOOTH_LOCK);
                break;
            case "邦豆商城":
                BuriedPoint.onEvent(getContext(), BuriedPoint.HOMEPAGE_BEAN_MALL);
                break;
            case "联系管家":
                MobclickAgent.onEvent(getContext(), "an_baoxiu_button");
                break;
            case "充值中心":
                BuriedPoint.onEvent(getContext(), BuriedPoint.HOMEPAGE_CHARGE);
                break;
            case "物业缴费":
                MobclickAgent.onEvent(getContext(), "an_main_2");
                break;
            default:
                break;
        }
        // Each grid click logs a page view and a MobclickAgent event keyed by "an_main_" plus the
        // item id, whichever name matched above.
        ac.addBeginAppPV("an_main_" + data.getId());
        MobclickAgent.onEvent(activity, "an_main_" + data.getId());
        // Items flagged with is_auth "1" require identity verification; an unverified user gets a
        // dialog whose confirm button requests the verification H5 URL, and onSuccessCallBack
        // opens it.
        if (TextUtils.equals(data.getIs_auth(), "1") && !ac.getUserInfo().alreadyVerifyIdentify()) {
            DialogUtil.showIdentifyDialog(context, view -> {
                showLoadDialog();
                CommonApi.getIdentifyVerifyH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false));
            });
        } else {//跳转到相应的页面
            // Routing is chosen by class name: the contact-housekeeper entry uses the current
            // llbIndex, which may be null if no index has loaded, the shop entry goes through
            // openYouzan, and every other class name is passed to ac.jump with its params.
            if (TextUtils.equals(data.getClassName(), "contactHousekeeper")) {//联系管家
                HouseKeeperUtil.callHouseKeeper(requireActivity(), llbIndex);
            } else if (TextUtils.equals(data.getClassName(), "linliquan.YouzanActivity")) {//有赞
                openYouzan(data);
            } else {
                ac.jump(activity, data.getClassName(), data.getParams(), true);
            }
        }
    }

    /**
     * Starts the header's frame animation and reloads the page without the first-page flag;
     * initLoading stops the animation when the home-info request finishes.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Drawable drawable = loadingHeaderImage.getDrawable();
        if (drawable != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
        loadHomePage(false);
    }

    @Override
    public void onSuccessCallBack(Object t, boolean cache, String tag) {
        // A null result is dropped for every tag, so nothing is rendered or saved in that case.
        if (t == null) return;
        if (Check.compareString(tag, URLs.APPHOMEPAGE_GET_HOME_PAGE_INFO)) {
            // Parts of the response are also stored as app properties under fixed keys, so other
            // screens can read the bulletin categories, grid buttons, header buttons and notice
            // footer banner.
            homePageInfo = (HomePageInfo) t;
            ac.setProperty("bulletin_category", homePageInfo.getCategory());
            //服务网格
            ac.setProperty("home_grid_btn", homePageInfo.getButton());
            //存储首页顶部按钮的信息
            ac.setProperty("home_header_btn", homePageInfo.getHead());
            ac.setProperty("notice_bottom_banner", homePageInfo.getNoticeFootBanner());
            // Header buttons are rendered before the other sections; both read the homePageInfo
            // just assigned.
            renderHeadButtons();
            renderAll();
            // The verification prompt is checked on every home-info success, but checkVerifyTips
            // returns early unless all of its conditions hold.
            checkVerifyTips();
        } else if (TextUtils.equals(tag, URLs.HOMEPAGE_STUFF)) {
            // The raw snap-up page goes to renderSnapUp, which filters and pages it.
            renderSnapUp((List<JumpInfo>) t);
        } else if (Check.compareString(tag, URLs.LLB_INDEX)) {
            // The notice is stored as a property only when it is non-empty, but push tags are
            // resynced in both cases, now with the new housekeeper list.
            llbIndex = (LlbIndexBean) t;
            if (!TextUtils.isEmpty(llbIndex.getNotice())) {
                ac.setProperty("wuye_gonggao", llbIndex);
                syncPushTags();
            } else {
                syncPushTags();
            }
        } else if (tag.equals(URLs.YOUZAN_TOKEN)) {
            // 开始换取Token
            User user = ac.getUserInfo();
            // A YOUZAN_TOKEN result triggers a YOUZAN_LOGIN request for the current user's id;
            // that second result is saved below and read later by openYouzan.
            CommonApi.getYouzanLogin(user.getId(), resultCallback(URLs.YOUZAN_LOGIN, false));
        } else if (tag.equals(URLs.YOUZAN_LOGIN)) {//保存信息
            YouzanTokenBean youzanTokenBean = (YouzanTokenBean) t;
            ac.saveYouzanInfo(youzanTokenBean);
        } else if (Check.compareString(URLs.GET_H5_PAGE_URL, tag)) {
            // Closes the loading dialog opened by the grid verification dialog or the verification
            // tips before opening the returned H5 page with its url and title.
            closeLoadingDialog();
            H5InfoBean h5InfoBean = (H5InfoBean) t;
            Bundle bundle = new Bundle();
            bundle.putString("url", h5InfoBean.getParams().getUrl());
            bundle.putString("title", h5InfoBean.getParams().getTitle());
            UIHelper.jumpTo(context, WebViewActivity.class, bundle);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The fragment registers with EventBus here so it receives the estate and user-info
        // events.
        eventBus.register(this);
        NotificationsTool.OpenNotificationSetting(context, null);
        // The first load passes true, unlike pull-to-refresh; the LLB index is not requested here,
        // only by refreshHome and the USER_INFO event.
        loadHomePage(true);
    }

    @Override
    public void onDestroyView() {
        // Interrupting breaks the notice thread out of its sleep and ends its loop, so it stops
        // posting text updates once the view is gone.
        if (noticeThread != null) {
            noticeThread.interrupt();
            noticeThread = null;
        }
        super.onDestroyView();
    }

    private void syncPushTags() {
        // The set removes duplicate tags; values come from the house customers, the LLB index
        // housekeepers, the user's profile fields converted by JpushTagsUtils, the version name
        // and a platform tag.
        Set<String> set = new HashSet<>();
        User user = AppContext.context().getUserInfo();
        // Four ids per house customer are added; a missing user or an empty customer list adds
        // none.
        if (user != null && !Check.isEmpty(user.getHouse_customers())) {
            for (HouseCustomers houseCustomers : user.getHouse_customers()) {
                set.add(houseCustomers.getAccount_id());
                set.add(houseCustomers.getCustomer_id());
                set.add(houseCustomers.getHouse_customer_id());
                set.add(houseCustomers.getObject_id());
            }
        }
        // Housekeeper fields are added only after the index has loaded; the user id is added with
        // its hyphens removed.
        if (llbIndex != null) {
            List<LlbIndexBean.HouseKeepersBean> list = llbIndex.getHouseKeepers();
            if (list != null && list.size() > 0) {
                for (LlbIndexBean.HouseKeepersBean houseKeepersBean : list) {
                    set.add(houseKeepersBean.getBuildingName());
                    set.add(houseKeepersBean.getBuildingId());
                    set.add(houseKeepersBean.getHouseNum());
                    set.add(houseKeepersBean.getHouseCusId());
                    set.add(houseKeepersBean.getPhone());
                    set.add(houseKeepersBean.getUserName());
                    set.add(houseKeepersBean.getUserId().replace("-", ""));
                }
            }
        }
        // Each profile attribute is added only when present, converted to its tag form by
        // JpushTagsUtils; the city is added as is.
        if (!TextUtils.isEmpty(ac.getUserInfo().getGender())) {
            set.add(JpushTagsUtils.getGender(ac.getUserInfo().getGender()));
        }
        if (!TextUtils.isEmpty(ac.getUserInfo().getBirthday())) {
            set.add(JpushTagsUtils.getBirthday(ac.getUserInfo().getBirthday()));
        }
        if (!TextUtils.isEmpty(ac.getUserInfo().getCity())) {
            set.add(ac.getUserInfo().getCity());
        }
        if (!TextUtils.isEmpty(ac.getUserInfo().getEstate_id())) {
            set.add(JpushTagsUtils.getEstateId(ac.getUserInfo().getEstate_id()));
        }
        if (!TextUtils.isEmpty(ac.getUserInfo().getIdentity())) {
            set.add(JpushTagsUtils.getIdentity(ac.getUserInfo().getIdentity()));
        }
        if (!TextUtils.isEmpty(ac.getUserInfo().getGrade())) {
            set.add(JpushTagsUtils.getGrade(ac.getUserInfo().getGrade()));
        }
        if (ac.getUserInfo().getHobby() != null && ac.getUserInfo().getHobby().size() > 0) {
            set.addAll(JpushTagsUtils.getHobbys(ac.getUserInfo().getHobby()));
        }
        if (!TextUtils.isEmpty(ac.getUserInfo().getRegistered_time())) {
            set.add(JpushTagsUtils.getRegisteredTime(ac.getUserInfo().getRegistered_time()));
        }
        if (!TextUtils.isEmpty(ac.getUserInfo().getInvite_type())) {
            set.add(JpushTagsUtils.getInviteType(ac.getUserInfo().getInvite_type()));
        }
        // The version tag also has its hyphens stripped after conversion.
        if (!TextUtils.isEmpty(URLs.VERSION_NAME)) {
            set.add(JpushTagsUtils.getVersionName(URLs.VERSION_NAME).replace("-", ""));
        }
        set.add("ANDROID");
        String alias;
        // The environment decides both a marker tag and the alias prefix: when
        // Check.compareString(URLs.url, "com") holds, "linlibang" is used, otherwise
        // "cnlinlibang", and the alias is that prefix followed by ac.getUserId_2().
        if (Check.compareString(URLs.url, "com")) {
            alias = "linlibang" + ac.getUserId_2();
            set.add("linlibang");
        } else {
            alias = "cnlinlibang" + ac.getUserId_2();
            set.add("cnlinlibang");
        }
        // 调用JPush API设置Tag
        JPushInterface.setTags(context, 1, JPushInterface.filterValidTags(set));
        // Tags are filtered with JPushInterface.filterValidTags before setTags, and both calls use
        // sequence number 1.
        JPushInterface.setAlias(activity, 1, alias);
    }


    /**
     * Sections render in layout order; each one hides itself when its part of homePageInfo is
     * empty.
     */
    private void renderAll() {
        renderBanner();//首页轮播
        renderFeatures();//特色
        startNoticeRotation();//通知
        renderStaff();//管家团
        renderWelfare();//邻里福利
        renderSingleStuff();//单品
        // Home info is done at this point, so the refresh animation is stopped.
        initLoading();
    }

    private void renderSnapUp(List<JumpInfo> jumpInfos) {
        // Finishing load-more first ensures the spinner stops even when this method returns early
        // below.
        refreshLayout.finishLoadMore();
        List<JumpInfo> data = new ArrayList<>();//只保留position为0的商品
        if (!Check.isEmpty(jumpInfos)) {
            for (JumpInfo jumpInfo : jumpInfos) {
                if (TextUtils.equals(jumpInfo.getPosition(), "0")) {
                    data.add(jumpInfo);
                }
            }
        }
        // An empty first page hides the whole list, while an empty later page steps currentPage
        // back and shows a no-more-data toast without touching the items already shown; for
        // example, an empty page 4 leaves pages 1 to 3 visible and currentPage at 3.
        if (Check.isEmpty(data) && currentPage == 1) {
            snapUpRecyclerView.setVisibility(View.GONE);
            return;
        } else if (Check.isEmpty(data) && currentPage > 1) {
            currentPage--;
            BaseApplication.showToast(getString(R.string.no_more_data));
            return;
        }
        snapUpRecyclerView.setVisibility(View.VISIBLE);
        // Page 1 replaces the adapter contents and later pages append, so a refresh clears earlier
        // pages.
        if (currentPage == 1) {
            snapUpAdapter.setNewData(data);
        } else {
            snapUpAdapter.addData(data);
        }
    }

    private void renderHeadButtons() {
        // Clearing first keeps repeated renders from stacking duplicate icons.
        headButtonLayout.removeAllViews();//首先移除所有的子view
        if (Check.isEmpty(homePageInfo.getHead())) return;
        int margin18 = ConvertUtils.dp2px(18);//后面的需要18的间距
        for (int i = homePageInfo.getHead().size() - 1; i >= 0; i--) {//按反顺序添加
            HomeHead homeHead = homePageInfo.getHead().get(i);
            ImageView imageView = new ImageView(context);
            imageView.setId(View.generateViewId());//生成唯一id
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//完全显示
            // Every icon is a 22 dp square; with three items they are added as items 2, 1, 0, so
            // item 0 ends up last in the row.
            int iconSize = ConvertUtils.dp2px(22);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            if (i == 0) {//最前面的图标需要一些偏移
                layoutParams.topMargin = ConvertUtils.dp2px(2);
            }
            // Every icon except item 0 gets an 18 dp end margin, which puts the gaps between icons
            // and none after item 0.
            if (i != 0) {
                layoutParams.setMarginEnd(margin18);
            }
            imageView.setLayoutParams(layoutParams);
            headButtonLayout.addView(imageView);
            Glide.with(imageView).load(homeHead.getImg()).into(imageView);
            // The index is copied into a local so the click lambda can use it.
            int pos = i;
            imageView.setOnClickListener(v -> {
                // The last list item also reports a sign event and item 0 a message-centre event;
                // with a single item both fire, and every click then jumps by the item's class
                // name and params.
                if (pos == homePageInfo.getHead().size() - 1) BuriedPoint.onEvent(context, BuriedPoint.HOMEPAGE_SIGN);
                if (pos == 0) BuriedPoint.onEvent(context, BuriedPoint.HOMEPAGE_MESSAGE_CENTER);
                ac.jump(context, homeHead.getClassName(), homeHead.getParams());
            });
        }
    }

    /**
     * Safe to call when no refresh is running; the drawable is stopped only if it really is an
     * AnimationDrawable.
     */
    private void initLoading() {
        refreshLayout.finishRefresh();
        Drawable drawable = loadingHeaderImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
        }
    }

    /**
     * Used for full reloads, adding the LLB index request to loadHomePage.
     */
    private void refreshHome(boolean isFirstPageLoading) {
        loadHomePage(isFirstPageLoading);
        getNotice();
    }

    /**
     * Nothing happens unless a saved token with a non-empty url exists; the saved url is sent as
     * the only "url" param, replacing the grid item's own params.
     */
    private void openYouzan(HomePageModule.Data data) {
        YouzanTokenBean youzanTokenBean = AppContext.context().getYouzanInfo();
        if (youzanTokenBean != null && !TextUtils.isEmpty(youzanTokenBean.getUrl())) {
            LinkedTreeMap params = new LinkedTreeMap<>();
            params.put("url", youzanTokenBean.getUrl());
            ac.jump(activity, data.getClassName(), params);
        }
    }

    /**
     * Opens the web view through ac.jump with the params it is given; the housekeeper cards are
     * its only callers in this file.
     */
    private void openWebView(Object params) {
        ac.jump(context, "common.WebViewActivity", params);
    }

    /**
     * create() rebuilds the pager from the current banner list, which the click handler in
     * assignViews indexes.
     */
    private void renderBanner() {
        if (Check.isEmpty(homePageInfo.getBanner())) {
            bannerViewPager.setVisibility(View.GONE);
        } else {
            bannerViewPager.setVisibility(View.VISIBLE);
            bannerViewPager.create(homePageInfo.getBanner());
        }
    }

    /**
     * A missing user or one without house customers clears the index without any request or tag
     * sync; otherwise the house customer list is sent and the result returns under LLB_INDEX.
     */
    private void getNotice() {
        User user = AppContext.context().getUserInfo();
        if (user == null || Check.isEmpty(user.getHouse_customers())) {
            llbIndex = null;
        } else {
            CommonApi.getLLBIndex(user.getHouse_customers(), resultCallback(URLs.LLB_INDEX, false));
        }
    }

    /**
     * Only the first button module feeds the grid; its data is cut to at most seven entries plus a
     * "more services" entry pointing to fragment.ServiceFragment.
     */
    private void renderFeatures() {
        List<HomePageModule.Data> datas = homePageInfo.getButton().get(0).getData();//获取第一个为特色
        if (!Check.isEmpty(datas)) {
            List<HomePageModule.Data> newDatas = new ArrayList<>();
            for (HomePageModule.Data data : datas) {
                // The "more" entry is added only when an eighth item exists: seven items show as
                // seven, while eight or ten show as the first seven plus the "more" entry, eight
                // cells in total.
                if (newDatas.size() < 7) {
                    newDatas.add(data);
                } else {
                    //添加一个更多服务入口
                    HomePageModule.Data d = new HomePageModule.Data();
                    d.setClassName("fragment.ServiceFragment");
                    d.setName("更多服务");
                    newDatas.add(d);
                    break;
                }
            }
            featureAdapter.data = newDatas;
            featureAdapter.notifyDataSetChanged();
            basicServiceRecyclerView.setVisibility(View.VISIBLE);
        } else {
            basicServiceRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The previous rotation thread is interrupted and dropped before a new one starts, so only one
     * thread updates the notice text.
     */
    private void startNoticeRotation() {
        if (noticeThread != null && noticeThread.isAlive()) {
            try {
                noticeThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                noticeThread = null;
            }
        }
        // The notice card uses the grid list of homePageInfo; when that list is empty the card is
        // hidden and no thread is started.
        if (Check.isEmpty(homePageInfo.getGrid())) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            // The thread shows one entry every 5000 ms, wrapping around; with three entries it
            // shows 0, 1, 2, 0 and so on.
            noticeThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    int index = 0;
                    try {
                        // isAlive() is always true inside run(), so the loop ends only when sleep
                        // is interrupted by startNoticeRotation or onDestroyView.
                        while (isAlive()) {
                            int finalIndex = index;
                            // The text is set on the UI thread; any exception while reading the
                            // entry or setting the text is printed and that tick is skipped.
                            activity.runOnUiThread(() -> {
                                try {
                                    HomepageNotice homepageNotice = homePageInfo.getGrid().get(finalIndex);
                                    noticeTitleText.setText(homepageNotice.getContent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                            // The index wraps to 0 after the last entry, using the current size of
                            // the grid list.
                            index++;
                            if (index == homePageInfo.getGrid().size()) {
                                index = 0;
                            }
                            // An interrupt during this sleep throws, is caught below, and ends the
                            // thread.
                            Thread.sleep(5000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            noticeThread.start();
        }
    }

    /**
     * All three slots are cleared first, including their listeners, so staff from an earlier
     * render do not remain when the new list is shorter.
     */
    private void renderStaff() {
        staff0Avatar.setImageBitmap(null);
        staff0NameText.setText("");
        staff0Avatar.setOnClickListener(null);
        staff0NameText.setOnClickListener(null);
        staff1Avatar.setImageBitmap(null);
        staff1NameText.setText("");
        staff1Avatar.setOnClickListener(null);
        staff1NameText.setOnClickListener(null);
        staff2Avatar.setImageBitmap(null);
        staff2NameText.setText("");
        staff2Avatar.setOnClickListener(null);
        staff2NameText.setOnClickListener(null);
        // The section is hidden when there are no star staff; otherwise up to three entries fill
        // the slots in list order.
        if (Check.isEmpty(homePageInfo.getStar())) {
            staffLayout.setVisibility(View.GONE);
        } else {
            staffLayout.setVisibility(View.VISIBLE);
            // Entries past index 2 match no case and are ignored.
            for (int i = 0; i < homePageInfo.getStar().size(); i++) {
                HomepageStarStaff t = homePageInfo.getStar().get(i);
                // One listener per staff member is shared by the avatar and name, opening that
                // member's params in the web view.
                View.OnClickListener listener = v -> openWebView(t.getParams());
                // Avatars load with a default avatar placeholder.
                switch (i) {
                    case 0:
                        GlideUtil.loadImageWithDefaultAvatar(t.getImg(), staff0Avatar);
                        staff0NameText.setText(t.getName());
                        staff0Avatar.setOnClickListener(listener);
                        staff0NameText.setOnClickListener(listener);
                        break;
                    case 1:
                        GlideUtil.loadImageWithDefaultAvatar(t.getImg(), staff1Avatar);
                        staff1NameText.setText(t.getName());
                        staff1Avatar.setOnClickListener(listener);
                        staff1NameText.setOnClickListener(listener);
                        break;
                    case 2:
                        GlideUtil.loadImageWithDefaultAvatar(t.getImg(), staff2Avatar);
                        staff2NameText.setText(t.getName());
                        staff2Avatar.setOnClickListener(listener);
                        staff2NameText.setOnClickListener(listener);
                        break;
                }
            }
        }
    }

    private void renderWelfare() {
        // The whole welfare section is reset to hidden and empty before the new data is applied.
        welfareTitleImage.setVisibility(View.GONE);
        welfareTitleImage.setImageBitmap(null);
        welfareBannerViewPager.setVisibility(View.GONE);
        welfareLayout.setVisibility(View.GONE);
        welfareBigImage.setImageBitmap(null);
        welfareMediumTopImage.setImageBitmap(null);
        welfareMediumBottomImage.setImageBitmap(null);
        welfareSmallLeftImage.setImageBitmap(null);
        welfareSmallRightImage.setImageBitmap(null);
        // The welfare banner and the welfare grid are shown independently, each only when its own
        // list is non-empty.
        if (!Check.isEmpty(homePageInfo.getWelfareBanner())) {
            welfareBannerViewPager.setVisibility(View.VISIBLE);
            welfareBannerViewPager.create(homePageInfo.getWelfareBanner());
        }
        // The title image appears only if a welfare item has position "9", even though the grid
        // layout is already visible.
        if (!Check.isEmpty(homePageInfo.getWelfare())) {
            welfareLayout.setVisibility(View.VISIBLE);
            // mTop and mCount record whether the first medium and first small slot are taken; each
            // later item of the same kind goes to the second slot, so with three "2" items the
            // last one ends up in the bottom slot.
            int mTop = 0;
            int mCount = 0;
            for (JumpInfo t : homePageInfo.getWelfare()) {
                // Position codes pick the slot: "9" is the title, "1" the big image, "2" the
                // medium pair and "3" the small pair; any other code is skipped.
                switch (t.getPosition()) {
                    case "9"://标题
                        GlideUtil.loadImage(t.getImg(), welfareTitleImage);
                        welfareTitleImage.setVisibility(View.VISIBLE);
                        break;
                    case "1"://大
                        GlideUtil.loadImageWithDefaultBgHolder(t.getImg(), welfareBigImage);
                        JumpInfo finalJumpInfo = t;
                        welfareBigImage.setOnClickListener(v -> {
                            BuriedPoint.onEvent(context, BuriedPoint.HOMEPAGE_WELFARE_BIG);
                            ac.jump(context, finalJumpInfo);
                        });
                        break;
                    case "2"://中
                        // The first medium item fills the top slot and raises mTop so later ones
                        // go to the bottom slot.
                        if (mTop == 0) {
                            GlideUtil.loadImageWithDefaultBgHolder(t.getImg(), welfareMediumTopImage);
                            JumpInfo finalJumpInfo1 = t;
                            welfareMediumTopImage.setOnClickListener(v -> {
                                BuriedPoint.onEvent(context, BuriedPoint.HOMEPAGE_WELFARE_MEDIUM_TOP);
                                ac.jump(context, finalJumpInfo1);
                            });
                            mTop++;
                        } else {
                            // Each click reports its own slot event before jumping to the item.
                            GlideUtil.loadImageWithDefaultBgHolder(t.getImg(), welfareMediumBottomImage);
                            JumpInfo finalT1 = t;
                            welfareMediumBottomImage.setOnClickListener(v -> {
                                BuriedPoint.onEvent(context, BuriedPoint.HOMEPAGE_WELFARE_MEDIUM_BOTTOM);
                                ac.jump(context, finalT1);
                            });
                        }
                        break;
                    case "3"://小
                        // The small pair works the same way: the first fills the left slot, later
                        // ones the right.
                        if (mCount == 0) {
                            GlideUtil.loadImageWithDefaultBgHolder(t.getImg(), welfareSmallLeftImage);
                            JumpInfo finalJumpInfo2 = t;
                            welfareSmallLeftImage.setOnClickListener(v -> {
                                BuriedPoint.onEvent(context, BuriedPoint.HOMEPAGE_WELFARE_SMALL_LEFT);
                                ac.jump(context, finalJumpInfo2);
                            });
                            mCount++;
                        } else {
                            // Later small items reuse the right slot, each replacing the previous
                            // image and listener.
                            GlideUtil.loadImageWithDefaultBgHolder(t.getImg(), welfareSmallRightImage);
                            JumpInfo finalJumpInfo3 = t;
                            welfareSmallRightImage.setOnClickListener(v -> {
                                BuriedPoint.onEvent(context, BuriedPoint.HOMEPAGE_WELFARE_SMALL_RIGHT);
                                ac.jump(context, finalJumpInfo3);
                            });
                        }
                        break;
                }
            }
        }
    }

    private void renderSingleStuff() {
        // Container, title and list start hidden; each is shown below only when it gets content.
        singleStuffContainer.setVisibility(View.GONE);
        singleStuffTitleImage.setVisibility(View.GONE);
        singleStuffRecyclerView.setVisibility(View.GONE);
        if (!Check.isEmpty(homePageInfo.getSingleStuff())) {
            List<JumpInfo> data = new ArrayList<>();
            JumpInfo more = null;
            for (JumpInfo jumpInfo : homePageInfo.getSingleStuff()) {
                // A position "9" item supplies the title image and is not shown as a list cell.
                if (TextUtils.equals(jumpInfo.getPosition(), "9")) {
                    GlideUtil.loadImage(jumpInfo.getImg(), singleStuffTitleImage);
                    singleStuffTitleImage.setVisibility(View.VISIBLE);
                    continue;
                }
                if (TextUtils.equals(jumpInfo.getPosition(), "8")) {//位置等于8的项清空内容和价格，放在最后
                    // Only the first position "8" item is kept as the "more" cell, with its
                    // content and price cleared; any further ones are dropped.
                    if (more == null) {
                        jumpInfo.setContent("");
                        jumpInfo.setPrice("");
                        more = jumpInfo;
                    }
                    continue;
                }
                data.add(jumpInfo);
            }
            // The "more" cell is used only when there are more than five regular items: seven
            // regular items and one "8" give five items plus "more", six cells in total. With five
            // or fewer, the "8" item is not shown.
            if (data.size() > 5 && more != null) {
                List<JumpInfo> adds = new ArrayList<>(data);
                data.clear();
                for (int i = 0; i < 5; i++) {
                    data.add(adds.get(i));
                }
                data.add(more);
            }
            // The list appears only when it has cells; the container appears if either the title
            // or the list is visible.
            if (!data.isEmpty()) {
                singleStuffRecyclerView.setVisibility(View.VISIBLE);
            }
            if (singleStuffTitleImage.getVisibility() == View.VISIBLE
                    || singleStuffRecyclerView.getVisibility() == View.VISIBLE) {
                singleStuffContainer.setVisibility(View.VISIBLE);
            }
            // Replaces the adapter data even when the list is empty, clearing cells from an
            // earlier render.
            singleStuffAdapter.setNewData(data);
        }
    }

    /**
     * The prompt is shown only for an unverified user who has not opted out, when
     * isShouldShowVerifyTips allows it, and only if the user's notice text is non-empty.
     */
    private void checkVerifyTips() {
        User user = ac.getUserInfo();
        if (user.alreadyVerifyIdentify()) return;//已经实名认证
        // Both preference checks are keyed by getUserId_2, so each account keeps its own opt-out
        // and timing.
        if (SPUtils.getNotShowDailyVerifyTips(context, ac.getUserId_2())) return;//用户选择不再提示
        if (!SPUtils.isShouldShowVerifyTips(context, ac.getUserId_2())) return;//当前不需要提示
        if (TextUtils.isEmpty(user.getNotice())) return;//数据为空说明不用提示实名认证
        // Touching outside the dialog does not close it, so one of its three callbacks always
        // records the checkbox state.
        BaseIosStyleAlertDialog baseIosStyleAlertDialog = new BaseIosStyleAlertDialog(requireContext());
        baseIosStyleAlertDialog.setCanceledOnTouchOutside(false);//禁止外部关闭
        // Confirm, cancel and close each save the checkbox state; confirm also shows the loading
        // dialog and requests the verification H5 URL, which onSuccessCallBack opens.
        baseIosStyleAlertDialog.setMessage(user.getNotice()).setCheckBox("不再提示").setOnConfirmCallback(isShow -> {
            SPUtils.saveNotShowVerifyAnymore(context, ac.getUserId_2(), isShow);
            showLoadDialog();
            CommonApi.getIdentifyVerifyH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false));
        }).setOnCancelCallback(isShow -> SPUtils.saveNotShowVerifyAnymore(context, ac.getUserId_2(), isShow)).setOnCloseCallback(isShow -> SPUtils.saveNotShowVerifyAnymore(context, ac.getUserId_2(), isShow)).show();
        // The time is saved as soon as the dialog is shown, before the user answers.
        SPUtils.setLastVerifyTipsTime(context, ac.getUserId_2());//记录本次提示时间
    }
}
