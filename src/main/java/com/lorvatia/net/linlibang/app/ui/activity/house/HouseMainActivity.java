/*
 * Serves as the main page of a mall module chosen by the "module" bundle extra ("15", "18" or
 * "23"), or hosts the travel fragment for "11". getLayoutId sets moduleCode, and init, onViewReady
 * and the callbacks all branch on it. For mall modules, onViewReady inflates a header of banner,
 * hot goods strip and category pager. init and loadData request the mall index, which
 * onSuccessCallBack fans out into the banner, the advert list, the category tabs and the hot
 * strip. Cart-count responses go out as a CartEvent that this page also receives to update its
 * cart badge.
 */
package com.lorvatia.net.linlibang.app.ui.activity.house;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.model.BaseItem;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CartEvent;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.CartList;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.MallIndex;
import com.lorvatia.net.linlibang.app.model.MallMainInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallShoppingCartActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMessageCenterActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.MallAdvAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.MallHotRecyViewAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.fragment.LinliTravelMainFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.MallCategoryFragment;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.RecyLayoutManager;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城模块主页面（"11" 模块显示邻里游页面）
 */
public class HouseMainActivity extends BaseListActivity {

    public Banner bannerView;
    public TextView moreHotGoodsText;
    public TextView moreHotGoodsButton;
    public LinearLayout hotLayout;
    public RecyclerView hotGoodsRecyclerView;

    public PagerSlidingTabStrip categoryTabStrip;
    public ImageView moreButton;
    public ViewPager categoryViewPager;
    public TextView moreCategoryButton;

    /**
     * Static, so these counts are shared by every instance of this activity; each is written only
     * by the CartEvent handler, and only for the page's own module.
     */
    public static String youjiaCartNum; // 邻里优家购物车数量
    public static String schoolCartNum; // 邻里优学堂购物车数量
    public static String travelCartNum; // 邻里游购物车数量
    public static String exhibitionCartNum; // 拎包入住购物车数量

    public ArrayList<MallGoodsInfo> hotGoods = new ArrayList<>();

    public ArrayList<BaseItem> categories = new ArrayList<>(); // 一级分类
    public List<Fragment> categoryFragments;
    /**
     * Rebuilt from each index response; onItemClick reads its adv list by row position, so it must
     * match the adapter set in updateBannerAndAdv.
     */
    public MallMainInfo mainInfo;

    /**
     * Defaults to "15" and is overwritten from the bundle in getLayoutId; a value outside "11",
     * "15", "18" and "23" gets the base layout and no view setup in onViewReady.
     */
    public String moduleCode = "15";
    /**
     * Kept as a string and parsed with Integer.parseInt when the tab is selected, so it must hold
     * a decimal index within the category count.
     */
    public String currentTabIndex = "0";

    public LinearLayoutManager hotLayoutManager;
    /**
     * Set when a drag starts and cleared at every idle state, so the back-scroll and jump in
     * handleScrollState happen only after a user drag.
     */
    public boolean isDragging = false; // 是否在拖动
    public int lastCompletelyVisiblePosition;
    public int lastVisiblePosition;
    /**
     * Replaced in setupHotScroll by the px60dp dimension in pixels; the 60 only applies before the
     * hot strip is set up.
     */
    public int hotItemWidth = 60; // 热门商品列表末端回弹距离

    public MallHotRecyViewAdapter hotGoodsAdapter;

    /**
     * Sort id passed to the mall list when the hot strip is dragged to its end; it matches the "2"
     * used by the "more hot goods" button.
     */
    public String hotSortId = "2";

    /**
     * Last visible hot item position recorded when a drag begins, used to tell whether the drag
     * started near the end of the strip.
     */
    public int scrollTargetPosition = 0;
    public LinliTravelMainFragment travelFragment;

    /**
     * Created once and reused, so clearing and re-adding it on each index response never stacks
     * duplicate listeners.
     */
    public RecyclerView.OnScrollListener hotScrollListener;

    /**
     * Reads moduleCode from mBundle as a side effect, so the other methods that branch on it see
     * the bundle's value only after this has run. Only "11" gets its own layout, which holds the
     * fragment container.
     */
    @Override
    public int getLayoutId() {
        if (mBundle != null) {
            moduleCode = mBundle.getString("module", "15");
        }
        switch (moduleCode) {
            case "15": // 邻里优家
            case "18":// 邻里优学堂
                return super.getLayoutId();
            case "11":// 邻里游
                return R.layout.activity_travel_main;

            case "23": // 拎包入住
                return super.getLayoutId();
        }

        return super.getLayoutId();
    }

    /**
     * The travel module skips both requests because its content comes from the fragment added in
     * onViewReady.
     */
    @Override
    public void init() {
        if (!moduleCode.equals("11")) {
            MallApi.listCart(moduleCode, resultCallback(URLs.LINLIMALL_LIST_CART, false));

            MallApi.getMallIndex(moduleCode, resultCallback(URLs.LINLIMALL_GET_INDEX, false));
        }

    }

    /**
     * A refresh requests only the mall index, not the cart count; it is also called when the
     * estate changes.
     */
    @Override
    public void loadData(boolean isRefresh, boolean isLoadMore) {
        startService();
        MallApi.getMallIndex(moduleCode, resultCallback(URLs.LINLIMALL_GET_INDEX, false));

    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return null;
    }

    /**
     * Each mall module gets a title, event bus registration, the cart and message buttons, and a
     * mall_main_view header added above the advert list. Load-more is turned off because the list
     * is filled only from the index response. Module "11" registers nothing, so neither event
     * handler runs for it.
     */
    @Override
    public void onViewReady() {
        switch (moduleCode) {
            case "18": // 邻里优学堂

                topBarView.config("邻里优学堂");
                eventBus.register(this);
                topBarView.configRight(R.mipmap.llg_sjxq_icon_gwc01, R.mipmap.icon_white_bar, this, this);
                View view2 = View.inflate(activity, R.layout.mall_main_view, null);
                mRefreshLayout.setIsLoadingMoreEnabled(false);
                bindHeaderViews(view2);
                listView.addHeaderView(view2);
                topBarView.setVisibility(View.VISIBLE);

                break;
            case "15": // 邻里优家
                topBarView.config("邻里优家");
                eventBus.register(this);
                topBarView.configRight(R.mipmap.llg_sjxq_icon_gwc01, R.mipmap.icon_white_bar, this, this);
                View view1 = View.inflate(activity, R.layout.mall_main_view, null);
                mRefreshLayout.setIsLoadingMoreEnabled(false);
                bindHeaderViews(view1);
                listView.addHeaderView(view1);
                topBarView.setVisibility(View.VISIBLE);

                break;
            case "11":
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Reuses an existing fragment instance, so a repeated call replaces the container
                // with the same fragment instead of a new one.
                if (null == travelFragment) {
                    travelFragment = new LinliTravelMainFragment();
                }
                fragmentTransaction.replace(R.id.fl_container, travelFragment);
                fragmentTransaction.commit();
                break;

            case "23": // 拎包入住
                topBarView.config("拎包入住");
                eventBus.register(this);
                topBarView.configRight(R.mipmap.llg_sjxq_icon_gwc01, R.mipmap.icon_white_bar, this, this);
                View view3 = View.inflate(activity, R.layout.mall_main_view, null);
                mRefreshLayout.setIsLoadingMoreEnabled(false);
                bindHeaderViews(view3);
                listView.addHeaderView(view3);
                topBarView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Row 0 is the header view, so advert rows are offset by one: position 3 opens adv entry 2 and
     * logs a banner click with that entry's id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (position != 0) {
            ac.jump(activity, mainInfo.getAdv().get(position - 1).getClassName(),
                    mainInfo.getAdv().get(position - 1).getParams());
            CommonApi.addBannerLog(mainInfo.getAdv().get(position - 1).getId(), null);
        }
    }

    /**
     * Refreshing always stops, whichever request finished. An index response replaces the page
     * state: the categories and hot goods are cleared before being refilled, so an empty or
     * missing list leaves them empty.
     */
    @Override
    public void onSuccessCallBack(Object t, boolean isRefresh, String url) {

        mRefreshLayout.stopRefreshing();

        if (URLs.LINLIMALL_GET_INDEX.equals(url)) {
            MallIndex mallIndex = (MallIndex) t;
            MallMainInfo mallMainInfo = new MallMainInfo();
            mallMainInfo.setAdv(mallIndex.adv);
            mallMainInfo.setBanner(mallIndex.banner);
            mainInfo = mallMainInfo;

            updateBannerAndAdv();
            // 更新分类和热销商品
            ArrayList<BaseItem> categoryList = mallIndex.category;
            // Cleared even when the new list is empty; setupCategoryTabs then returns early and
            // leaves the previous pager adapter in place.
            categories.clear();
            if (!Check.isEmpty(categoryList)) {
                categories.addAll(categoryList);
            }
            setupCategoryTabs();

            ArrayList<MallGoodsInfo> hotShot = mallIndex.hot;
            hotGoods.clear();
            if (!Check.isEmpty(hotShot)) {
                hotGoods.addAll(hotShot);
            }
            initLoading();
        } else if (Check.compareString(url, URLs.LINLIMALL_LIST_CART)) { // 获取购物车信息
            CartList cartList = (CartList) t;
            // The count is broadcast rather than applied here; the CartEvent handler below matches
            // it by tag and module and sets the badge.
            eventBus.post(new CartEvent("MALL_CART_NUM", moduleCode, cartList.count));
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isRefresh, fromCache, url);
        // The banner is hidden only for an empty response to the banner-and-ad URL; other empty
        // results are left to the base class.
        if (Check.compareString(url, URLs.LINLIMALL_GET_BANNER_AND_AD)) {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Only events for this page's module touch the badge, so each static count is written only by
     * a page showing that module.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartEvent event) {
        if (event != null && Check.compareString(event.getTag(), "MALL_CART_NUM")) {
            if (Check.compareString(moduleCode, event.module)) {
                topBarView.configRightLeftNum(event.num);
                if (Check.compareString(event.module, "18")) {
                    schoolCartNum = event.num;
                } else if (Check.compareString(event.module, "15")) {
                    youjiaCartNum = event.num;
                } else if (Check.compareString(event.module, "11")) {
                    travelCartNum = event.num;
                } else if (Check.compareString(event.module, "23")) {
                    exhibitionCartNum = event.num;
                }
            }
        }
    }

    /**
     * Clicks from the top bar buttons and the three header buttons wired in bindHeaderViews all
     * arrive here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_ll_btn_left:
                // 跳转到我的购物车
                mBundle = new Bundle();
                mBundle.putString("module", moduleCode);
                UIHelper.jumpTo(activity, MallShoppingCartActivity.class, mBundle);
                break;
            case R.id.right_ll_btn_right: // 未读消息
                ac.addBeginAppPV("an_esb_news");
                MobclickAgent.onEvent(activity, "an_esb_news");
                UIHelper.jumpTo(activity, UserMessageCenterActivity.class);
                break;

            case R.id.tv_more_hot_goods: // 查看更多热门商品
                openMallList("", "2");
                break;
            case R.id.imgBtn_more: // 全部商品
                updateNoMoreData(true);
                break;
            case R.id.tv_more_category_goods: // 查看分类全部商品
                updateNoMoreData(false);
                break;
        }
    }

    /**
     * A successful estate switch reloads the index. The message dot is shown only when the unread
     * info reports an order message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {

        if (event != null && Check.compareString(event.getTag(), "ESTATE_CHANGE")) { // 切换小区成功
            loadData(true, false);
        } else if (Check.compareString(event.getTag(), "USER_MESSAGE_NUM")) {  // 未读消息数
            if (event.getUserMessageNumInfo().hasOrderMessage()) {
                topBarView.configNewMsgNum();
            } else {
                topBarView.hideNewMsgNum();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns null: list content is set directly by updateBannerAndAdv rather than through the
     * base list's URL, type and parameter hooks.
     */
    @Override
    public Type onGetDataType() {
        return null;
    }

    @Override
    public String onGetDataUrl() {
        return null;
    }


    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        return null;
    }

    /**
     * Shows the banner only when the index returns at least one entry. It sets a new advert
     * adapter on every index response, replacing the previous one.
     */
    private void updateBannerAndAdv() {
        ArrayList<JumpInfo> banners = mainInfo.getBanner();
        if (banners != null && banners.size() > 0) {
            bannerView.config(banners);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        listView.setAdapter(new MallAdvAdapter(activity, mainInfo.getAdv()));
    }

    /**
     * Must run before any index response is handled, because updateBannerAndAdv, setupCategoryTabs
     * and initLoading use the views found here. Module "18" retitles the hot section for courses.
     */
    private void bindHeaderViews(View view) {

        bannerView = (Banner) view.findViewById(R.id.banner);
        moreHotGoodsButton = (TextView) view.findViewById(R.id.tv_more_hot_goods);
        moreHotGoodsText = (TextView) view.findViewById(R.id.txt_more_hot_goods);
        hotLayout = (LinearLayout) view.findViewById(R.id.ll_hot);
        hotGoodsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_hot_goods);

        categoryTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        moreButton = (ImageView) view.findViewById(R.id.imgBtn_more);
        categoryViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        moreCategoryButton = (TextView) view.findViewById(R.id.tv_more_category_goods);

        ac.configHeight(bannerView);
        if (Check.compareString(moduleCode, "18")) {
            moreHotGoodsText.setText("热门课程");
        }
        moreHotGoodsButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        moreCategoryButton.setOnClickListener(this);

    }

    /**
     * Builds one MallCategoryFragment per category, with its category_id and module as arguments
     * and its category_name as the tab title. Every response creates a new fragment list and
     * adapter.
     */
    private void setupCategoryTabs() {
        if (Check.isEmpty(categories)) {
            return;
        }
        categoryFragments = new ArrayList<>();
        List<String> tabStrings = new ArrayList<>();

        Bundle bundle;
        for (BaseItem item : categories) {
            tabStrings.add(item.category_name);
            Fragment fragment = new MallCategoryFragment();
            bundle = new Bundle();
            bundle.putString("category_id", item.category_id);
            bundle.putString("module", moduleCode);
            fragment.setArguments(bundle);
            categoryFragments.add(fragment);
        }
        FragmentViewPagerAdapter fragmentPagerAdapterRed = new FragmentViewPagerAdapter(getSupportFragmentManager(),
                categoryFragments, tabStrings);
        categoryViewPager.setAdapter(fragmentPagerAdapterRed);
        categoryTabStrip.setViewPager(categoryViewPager);
        categoryTabStrip.setShowDivider(false);
        // The tab is selected after a 300 ms delay. The activity is checked first because the page
        // may have closed by then; isDestroyed exists only from API 17, so older versions check
        // only isFinishing.
        categoryViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                        categoryViewPager.setCurrentItem(Integer.parseInt(currentTabIndex));
                } else {
                    if (activity != null && !activity.isFinishing()) {
                        categoryViewPager.setCurrentItem(Integer.parseInt(currentTabIndex));
                    }
                }
            }
        }, 300);
    }

    /**
     * 查看更多分类商品
     * isAll {true: 查看全部商品; false: 查看某一分类下商品}
     */
    private void updateNoMoreData(boolean isAll) {

        // An empty category id opens the list for all goods; the sort id is left empty in both
        // cases.
        String categoryId = "";
        if (isAll) { // 全部商品
            categoryId = "";
        } else {
            if (Check.isEmpty(categories)) {
                return;
            }
            // The pager index lines up with categories because setupCategoryTabs made one fragment
            // per entry, in the same order.
            int index = categoryViewPager.getCurrentItem();
            if (categories.get(index) == null) {
                return;
            }
            categoryId = categories.get(index).category_id;
        }

        openMallList(categoryId, "");

    }

    /**
     * Overwrites mBundle with the list query; every caller passes the current module code.
     */
    private void openMallList(String categoryId, String sortId) {
        mBundle = new Bundle();
        mBundle.putString("module", moduleCode);
        mBundle.putString("category_id", categoryId);
        mBundle.putString("sort_id", sortId);
        UIHelper.jumpTo(activity, MallListActivity.class, mBundle);
    }

    /**
     * 热销商品
     */

    private void initLoading() {
        // An empty hot list hides the whole section. Otherwise a new horizontal layout manager and
        // adapter are created on each index response; the cast requires RecyLayoutManager to be a
        // LinearLayoutManager.
        if (Check.isEmpty(hotGoods)) {
            hotLayout.setVisibility(View.GONE);
        } else {
            hotLayout.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManager = new RecyLayoutManager(context);
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            hotGoodsAdapter = new MallHotRecyViewAdapter(activity, moduleCode, hotGoods);

            hotGoodsRecyclerView.setLayoutManager(layoutManager);
            hotGoodsRecyclerView.setAdapter(hotGoodsAdapter);
            setupHotScroll();
        }
    }

    private void setupHotScroll() {

        hotItemWidth = getResources().getDimensionPixelOffset(R.dimen.px60dp);

        if (null == hotScrollListener) {
            hotScrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Positions are taken at every state change, so handleScrollState sees where
                    // the strip stood when the drag began and when it stopped.
                    hotLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastCompletelyVisiblePosition = hotLayoutManager.findLastCompletelyVisibleItemPosition();
                    lastVisiblePosition = hotLayoutManager.findLastVisibleItemPosition();

                    handleScrollState(newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
        }

        hotGoodsRecyclerView.clearOnScrollListeners();
        hotGoodsRecyclerView.addOnScrollListener(hotScrollListener);

        // With fewer than four hot goods the listener is removed, so no back-scroll or jump to the
        // list happens.
        if (hotGoods != null && hotGoods.size() < 4) {
            hotGoodsRecyclerView.clearOnScrollListeners();
        }
    }

    /**
     * Acts at idle only when the last item is at least partly on screen. If a drag ends with the
     * last item fully visible, the strip scrolls back by hotItemWidth. It also opens the hot goods
     * list when the drag began within two of the end: with 8 items, a drag starting at last
     * visible position 6 qualifies, but one starting at 5 only scrolls back.
     */
    private void handleScrollState(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 开始拖动
            scrollTargetPosition = lastVisiblePosition;
            isDragging = true;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 停止滚动
            if (lastVisiblePosition == hotGoodsAdapter.getItemCount() - 1) {
                View lastView = hotGoodsRecyclerView.getChildAt(hotGoodsRecyclerView.getChildCount() - 1);
                if (lastVisiblePosition == lastCompletelyVisiblePosition && isDragging) {
                    hotGoodsRecyclerView.smoothScrollBy(-hotItemWidth, 0);

                    if (scrollTargetPosition >= hotGoodsAdapter.getItemCount() - 2) { // 滚到尽头了
                        // The 100 ms delay lets the back-scroll start before the list screen
                        // opens.
                        hotGoodsRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openMallList("", hotSortId);
                            }
                        }, 100);
                    }

                } else if (isDragging &&
                        lastView.getRight() > DeviceUtility.getScreenWidth(activity) &&
                        lastView.getRight() < DeviceUtility.getScreenWidth(activity) + hotItemWidth) {

                    // A negative dx moves the items right. With a 1080 px screen, hotItemWidth 180
                    // and the last item's right edge at 1150, dx is -110, so that edge lands at
                    // 1260, exactly hotItemWidth past the screen edge.
                    hotGoodsRecyclerView.smoothScrollBy(-(DeviceUtility.getScreenWidth(activity) + hotItemWidth - lastView.getRight()), 0);
                }
            }
            // Cleared at every idle. The smoothScrollBy calls above settle without a drag state,
            // so they cannot trigger the back-scroll or the jump again.
            isDragging = false;
        }
    }

}
