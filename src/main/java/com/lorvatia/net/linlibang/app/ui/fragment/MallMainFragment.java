/*
 * Builds the mall home screen as a list of ad entries under an inflated header that holds the
 * banner, the flash-sale pager, a horizontal hot-goods strip and the category tabs. init sends the
 * cart, index and search-keyword requests, and loadData repeats the index and keyword requests on
 * pull-to-refresh and on events. onSuccessCallBack sorts each response by its URL into fields and
 * then calls the setup method that rebuilds that header section. The hot-goods scroll listener
 * pulls the strip back from its end and opens the full goods list when the user drags past the
 * last item. Cart counts come both from the cart request and from CartEvent, and are kept in the
 * static cartNum.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.lorvatia.net.linlibang.app.event.SecKillRefreshEvent;
import com.lorvatia.net.linlibang.app.model.CartList;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.MallAdSearch;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.MallIndex;
import com.lorvatia.net.linlibang.app.model.MallMainInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallSearchActivity;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallShoppingCartActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMessageCenterActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.MallAdvAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.MallBuyNowListAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.MallHotRecyViewAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.ViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.AutoViewPager;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.ui.view.RecyLayoutManager;
import com.lorvatia.net.linlibang.app.ui.view.SearchInputView;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 商城
 */
public class MallMainFragment extends BaseListFragment {

    /**
     * Latest keyword response, handed to the search screen with each search tap; it stays null
     * until a keyword request returns a non-null result.
     */
    public MallAdSearch adSearch = null;
    public Banner banner;
    public AutoViewPager buyNowPager;
    public FrameLayout buyNowContainer;
    public TextView moreHotGoodsView;
    public RecyclerView hotRecyclerView;
    public ArrayList<MallGoodsInfo> hotGoods = new ArrayList<MallGoodsInfo>();
    public LinearLayout hotContainer;
    public PagerSlidingTabStrip categoryTabStrip;
    public ImageView moreButton;
    public ViewPager categoryPager;
    public TextView moreCategoryGoodsView;
    public LinearLayoutManager hotLayoutManager;
    /**
     * Index of the last item that is even partly visible in the hot strip; it is refreshed on each
     * scroll-state change before adjustHotScrollPosition reads it.
     */
    public int lastVisibleIndex;
    public ArrayList<BaseItem> categories = new ArrayList<BaseItem>();
    /**
     * Rebuilt on every index response with one MallCategoryFragment per category, in the same
     * order as categories, so pager page i belongs to categories.get(i).
     */
    public List<Fragment> categoryFragments;// 分类Fragment列表
    /**
     * Static, so one value is shared by every instance of this class and outlives the fragment; it
     * is written from the cart response and from CartEvent.
     */
    public static String cartNum;//购物车数量
    /**
     * Sent as "module" with every mall request and in every jump bundle; onResume sets it back to
     * "1".
     */
    public String module = "1";//模块 商城1
    /**
     * Read through Integer.parseInt in the delayed tab selection, so it must hold a decimal
     * integer string, or that runnable throws NumberFormatException.
     */
    public String initialTabIndex = "0";//默认选中的分类下标

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // The list adapter is not supplied here; setupBanner sets it once the index response
        // arrives.
        return null;
    }

    @Override
    public String onGetDataUrl() {
        // There is no base list URL; this screen sends its requests itself through MallApi in init
        // and loadData.
        return null;
    }

    @Override
    public Type onGetDataType() {
        return null;
    }

    public SearchInputView searchInput;//标题搜索

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registers the three @Subscribe handlers below for CommonEvent, CartEvent and
        // SecKillRefreshEvent.
        eventBus.register(this);
        isPrepared = true;
        int right = (int) getResources().getDimension(R.dimen.px260dp);
        // The search box gets the screen width less the px260dp space kept for the right-hand
        // buttons: on a 1080 px screen where px260dp resolves to 390 px, the box is 690 px wide.
        int width = DeviceUtility.getScreenWidth(activity) - right;
        int height = (int) getResources().getDimension(R.dimen.px64dp);
        searchInput = new SearchInputView(context, width, height);//初始化搜索控件

        // The fragment is the click listener for the right-hand buttons, and onClick handles the
        // cart and message-center ids.
        topBarView.configRight(R.mipmap.llg_sjxq_icon_gwc01, R.mipmap.icon_white_bar, MallMainFragment.this,//标题配置
                this);//右按键
        topBarView.configLeft(searchInput);
        searchInput.setTextViewValue("请输入您要购买的商品");//设置标题搜索栏内容
        // Opens the search screen with the module and the current adSearch, which is still null if
        // no keyword response has arrived, after logging the page view and the analytics event.
        searchInput.setRootViewClickListener(new View.OnClickListener() {//搜索按钮监听
            @Override
            public void onClick(View v) {
                ac.addBeginAppPV("an_llg_main_search");
                MobclickAgent.onEvent(MallMainFragment.this.activity, "an_llg_main_search");
                mBundle = new Bundle();//传递模块
                mBundle.putString("module", module);
                mBundle.putSerializable("adSearch", adSearch);
                UIHelper.jumpTo(activity, MallSearchActivity.class,mBundle);
            }
        });

        // The header holds every view that bindViews looks up, so it must be inflated and bound
        // before the setup methods run.
        View headerView = View.inflate(activity, R.layout.mall_main_view, null);

        // Only pull-to-refresh is kept, because all of the screen's data comes from the single
        // index request and nothing is paged.
        mRefreshLayout.setIsLoadingMoreEnabled(false);//关闭上拉加载方法

        bindViews(headerView);
        // The header takes list position 0, which shifts every ad row down by one; onItemClick
        // makes up for that shift.
        listView.addHeaderView(headerView);
        topBarView.getLeftBtn().setVisibility(View.VISIBLE);//显示左侧按键
        topBarView.setVisibility(View.VISIBLE);

    }

    @Override
    public void init() {
        // The three requests are independent, and each response is routed by its URL in
        // onSuccessCallBack, so the order in which they arrive does not matter.
        MallApi.listCart(module, resultCallback(URLs.LINLIMALL_LIST_CART, false));//请求购物车
        MallApi.getMallIndex(module, resultCallback(URLs.LINLIMALL_GET_INDEX, true));//请求首页
        MallApi.getSearchAdKeyword(module, resultCallback(URLs.LINLIMALL_GET_SEARCH_AD_KEYWORD, false));//搜索关键字请求
        startService();
    }

    @Override
    public void loadData(boolean isRefresh, boolean isLoadMore) {
        // Reloads triggered by events also pass isRefresh true; the cart count is not requested
        // again here, because CartEvent updates it instead.
        if (isRefresh) {
            startService();
        }
        MallApi.getMallIndex(module, resultCallback(URLs.LINLIMALL_GET_INDEX, false));
        MallApi.getSearchAdKeyword(module, resultCallback(URLs.LINLIMALL_GET_SEARCH_AD_KEYWORD, false));
    }

    @Override
    public void onSuccessCallBack(Object result, boolean isRefresh, String url) {
        // Stops the refresh spinner on every successful response, including the cart and keyword
        // ones.
        mRefreshLayout.stopRefreshing();

        // The index response rebuilds every header section in turn: banner and ad list, then
        // category tabs, hot goods and flash sale. Each setup method reads the field filled just
        // before it.
        if (URLs.LINLIMALL_GET_INDEX.equals(url)) {//获取商城首页
            MallIndex mallIndex = (MallIndex) result;
            MallMainInfo mainInfo = new MallMainInfo();
            mainInfo.setAdv(mallIndex.adv);//原始广告
            mainInfo.setBanner(mallIndex.banner);//banner
            this.mainInfo = mainInfo;
            setupBanner();
            ArrayList<BaseItem> categories = mallIndex.category;//分类
            // The list is cleared and refilled in place, so a null or empty category list leaves
            // it empty and setupCategoryTabs then builds a pager with no pages.
            this.categories.clear();
            if (!Check.isEmpty(categories)) {
                this.categories.addAll(categories);
            }
            setupCategoryTabs();//配置分类选择
            //热销商品列表
            ArrayList<MallGoodsInfo> hots = mallIndex.hot;
            hotGoods.clear();
            if (!Check.isEmpty(hots)) {
                hotGoods.addAll(hots);
            }
            setupHotGoods();
            //今日抢购
            seckillGoods = mallIndex.seckill;
            setupBuyNowList();
        } else if (Check.compareString(url, URLs.LINLIMALL_GET_SEARCH_AD_KEYWORD)) {//商城系统关键字推荐
            MallAdSearch result1 = (MallAdSearch) result;
            // A null keyword result keeps the previous adSearch and the previous search hint.
            if (result1 != null) {
                adSearch = result1;
                searchInput.setTextViewValue(result1.key);//设置系统关键字
            }
        } else if (Check.compareString(url, URLs.LINLIMALL_LIST_CART)) {  //获取购物车物品数量
            CartList cartList = (CartList) result;
            // The count stays a string and is shown as-is on the cart badge.
            topBarView.configRightLeftNum(cartList.count);
            cartNum = cartList.count;
        }

    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        return null;
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isRefresh, fromCache, url);
        // An empty result for the banner-and-ad URL hides the banner; any other empty result gets
        // only the base handling.
        if (Check.compareString(url, URLs.LINLIMALL_GET_BANNER_AND_AD)) {
            banner.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // "View more" under the category pager opens the goods list filtered to the selected
            // category, with sort "1".
            case R.id.tv_more_category_goods://查看更多
                updateNoMoreState(false);
                break;
            case R.id.tv_more_hot_goods://跳转更多热销商品列表
                // Opens the list with no category and sort "2", the same sort used when the hot
                // strip is dragged past its end.
                openGoodsList("", "2");
                break;
            case R.id.imgBtn_more:
                // Passing true skips the category lookup, so the list opens with an empty category
                // id and sort "1".
                updateNoMoreState(true);
                break;
            case R.id.right_ll_btn_left://标题右侧购物车
                mBundle = new Bundle();//传递模块
                mBundle.putString("module", module);
                UIHelper.jumpTo(getActivity(), MallShoppingCartActivity.class, mBundle);
                break;
            case R.id.right_ll_btn_right://我的消息
                ac.addBeginAppPV("an_esb_news");
                MobclickAgent.onEvent(activity, "an_esb_news");
                UIHelper.jumpTo(activity, UserMessageCenterActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // A change of estate reloads the index and keyword data as a refresh.
        if (event != null && Check.compareString(event.getTag(), "ESTATE_CHANGE")) {//切楼盘
            loadData(true, false);
        } else if (event != null && Check.compareString(event.getTag(), "ESTATE_CHANGE")) {
            loadData(true, false);
        } else if (Check.compareString(event.getTag(), USER_MESSAGE_NUM)) {//消息红点
            if (event.getUserMessageNumInfo().hasOrderMessage()) {
                topBarView.configNewMsgNum();
            } else {
                topBarView.hideNewMsgNum();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartEvent event) {
        // A count is applied only when the event's module matches this screen's module, so cart
        // changes from another module leave this badge alone.
        if (event != null && Check.compareString(event.getTag(), "MALL_CART_NUM") && Check.compareString(module,event.module)) {//购物车数量
            topBarView.configRightLeftNum(event.num);
            cartNum = event.num;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SecKillRefreshEvent event) {//秒杀刷新
        // Any flash-sale refresh event triggers a full reload, which rebuilds the buy-now pager
        // from the new seckill list.
        loadData(true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position 0 is the header, so row n maps to ad n-1: tapping position 3 jumps to
        // adv.get(2) and logs that ad's id.
        if (position != 0) {
            ac.jump(activity, mainInfo.getAdv().get(position - 1).getClassName(), mainInfo
                    .getAdv().get(position - 1).getParams());//跳转
            CommonApi.addBannerLog(mainInfo
                    .getAdv().get(position - 1).getId(), null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment becomes visible, module is set back to the mall value "1".
        module = "1";
    }

    /**
     * description: 初始化控件
     *
     * @param view 整体View
     */
    private void bindViews(View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        buyNowPager = (AutoViewPager) view.findViewById(R.id.vp_buynow);
        buyNowContainer = (FrameLayout) view.findViewById(R.id.ll_buynow);
        moreHotGoodsView = (TextView) view.findViewById(R.id.tv_more_hot_goods);
        hotRecyclerView = (RecyclerView) view.findViewById(R.id.rv_hot_goods);
        hotContainer = (LinearLayout) view.findViewById(R.id.ll_hot);
        categoryTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        moreButton = (ImageView) view.findViewById(R.id.imgBtn_more);
        categoryPager = (ViewPager) view.findViewById(R.id.viewpager);
        moreCategoryGoodsView = (TextView) view.findViewById(R.id.tv_more_category_goods);

        ac.configHeight(banner);
        moreHotGoodsView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        moreCategoryGoodsView.setOnClickListener(this);
        // The flash-sale pager advances one page every 10000 ms, that is, every 10 seconds.
        buyNowPager.setInterval(10000L);//切换频率
    }

    public MallBuyNowListAdapter buyNowAdapter;

    /**
     * description: 配置分类选择列表
     */
    private void setupCategoryTabs() {
        // A null or empty list is swapped for a new empty one so the loop below has a list to run
        // over.
        if (Check.isEmpty(categories)) {
            categories = new ArrayList<BaseItem>();
        }

        // New fragments are built on every call and put under the child FragmentManager, so this
        // fragment owns them.
        categoryFragments = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();
        for (BaseItem category : categories) {
            titles.add(category.category_name);
            Fragment fragment = new MallCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("category_id", category.category_id);
            bundle.putString("module", module);
            fragment.setArguments(bundle);
            categoryFragments.add(fragment);
        }

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
                getChildFragmentManager(), (ArrayList<Fragment>) categoryFragments, (ArrayList<String>) titles);
        categoryPager.setAdapter(adapter);
        categoryTabStrip.setViewPager(categoryPager);
        categoryTabStrip.setShowDivider(false);
        // The tab is selected 500 ms later, after the new adapter and tab strip are in place; with
        // "0" the first tab is selected.
        categoryPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                categoryPager.setCurrentItem(Integer.parseInt(initialTabIndex));
            }
        }, 500L);
    }

    public MallMainInfo mainInfo;
    public ArrayList<MallGoodsInfo> seckillGoods;

    /**
     * description: 配置Banner
     */
    private void setupBanner() {
        ArrayList<JumpInfo> banners = mainInfo.getBanner();
        // A missing or empty banner list hides the banner instead of configuring it.
        if (banners == null || banners.size() <= 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.config(banners);
            banner.setVisibility(View.VISIBLE);
        }

        // The ad list becomes the ListView adapter here and replaces the old one on each index
        // response; onItemClick reads from the same mainInfo.getAdv() list.
        listView.setAdapter(new MallAdvAdapter(activity, mainInfo.getAdv()));
    }

    /**
     * description: 配置抢购列表
     */
    private void setupBuyNowList() {

        //抢购
        if (!Check.isEmpty(seckillGoods)) {
            buyNowContainer.setVisibility(View.VISIBLE);
            buyNowAdapter = new MallBuyNowListAdapter(getActivity());

            buyNowAdapter.setDatas(seckillGoods);
            buyNowAdapter.setMode(0);
            // Checks the adapter's own data after setDatas and hides the section if that data is
            // empty.
            if (buyNowAdapter.getDatas().size() == 0) {
                buyNowContainer.setVisibility(View.GONE);
            } else {
                // The old pager adapter is cleared before the new one takes its place. On the
                // first build getAdapter() returns null, and the catch absorbs the exception that
                // follows.
                try {
                    ((ViewPagerAdapter) buyNowPager.getAdapter()).clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                buyNowPager.setAdapter(new ViewPagerAdapter(buyNowAdapter));
            }

        } else {
            buyNowContainer.setVisibility(View.GONE);
        }

    }

    public MallHotRecyViewAdapter hotAdapter;

    /**
     * description: 配置热销商品列表
     */
    private void setupHotGoods() {

        //热销商品
        if (Check.isEmpty(hotGoods)) {
            hotContainer.setVisibility(View.GONE);
        } else {
            hotContainer.setVisibility(View.VISIBLE);
            // A horizontal layout makes the hot goods scroll sideways; each call builds a new
            // adapter over the shared hotGoods list.
            LinearLayoutManager layoutManager = new RecyLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hotAdapter = new MallHotRecyViewAdapter(activity,module,hotGoods);

            hotRecyclerView.setLayoutManager(layoutManager);
            hotRecyclerView.setAdapter(hotAdapter);
            // Must run after the adapter is set, because the scroll handling calls
            // hotAdapter.getItemCount().
            initLoading();
        }
    }

    public void initLoading() {
        // The listener is created once and reused every time the strip is rebuilt.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Positions are read on each state change, before adjustHotScrollPosition uses
                    // them.
                    hotLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastCompletelyVisibleIndex = hotLayoutManager.findLastCompletelyVisibleItemPosition();
                    lastVisibleIndex = hotLayoutManager.findLastVisibleItemPosition();
                    adjustHotScrollPosition(newState);
                }
            };
        }
        //先clear在addOnScrollListener,防止滑动监听加入过多
        hotRecyclerView.clearOnScrollListeners();
        hotRecyclerView.addOnScrollListener(scrollListener);

        // With fewer than 4 hot goods the listener is removed again, so a short strip gets no
        // pull-back and no jump to the full list.
        if (hotGoods != null && hotGoods.size() < 4) {
            hotRecyclerView.clearOnScrollListeners();
        }
    }


    //详情滑动监听
    public RecyclerView.OnScrollListener scrollListener;

    public int lastCompletelyVisibleIndex;
    /**
     * The default of 60 is replaced by the px60dp pixel offset at the start of every
     * adjustHotScrollPosition call.
     */
    public int scrollStep = 60;//像素

    /**
     * Last visible index recorded when a drag starts; it shows whether the drag began near the end
     * of the strip.
     */
    public int savedScrollIndex = 0;
    /**
     * Cleared on every idle state, so the idle that follows the code's own smoothScrollBy does
     * nothing.
     */
    public boolean hasPendingScroll = false;//手动拖动中

    /**
     * Sort id used for the jump at the end of the strip; it matches the "more hot goods" link.
     */
    public String sortId = "2";
    private void adjustHotScrollPosition(int newState) {
        scrollStep=getResources().getDimensionPixelOffset(R.dimen.px60dp);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // 手动拖动，记录当前位置
            savedScrollIndex = lastVisibleIndex;
            hasPendingScroll = true;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Acts only when the last item is at least partly on screen; childAt is the rightmost
            // attached child.
            if (lastVisibleIndex == hotAdapter.getItemCount() - 1) {
                View childAt = hotRecyclerView.getChildAt(hotRecyclerView.getChildCount() - 1);

                // If the last item is fully shown after a drag, the strip pulls back by
                // scrollStep. Otherwise, when its right edge lies between screenWidth and
                // screenWidth+scrollStep, the strip scrolls by -(screenWidth+scrollStep-right):
                // with a 1080 px screen, a 90 px step and right = 1100, that is -70.
                if (lastVisibleIndex == lastCompletelyVisibleIndex && hasPendingScroll) {
                    //最后一项完整显示，回退偏移量
                    hotRecyclerView.smoothScrollBy(-scrollStep, 0);
                    // The list opens only if the drag began with one of the last two items
                    // visible: with 10 items, a drag that starts at index 8 passes the check of 8
                    // >= 8.
                    if (savedScrollIndex >= hotAdapter.getItemCount() - 2)
                        hotRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //滑到最后时跳转到更多商品列表
                                openGoodsList("", sortId);
                            }
                        }, 100L);
                } else if (hasPendingScroll && childAt.getRight() > DeviceUtility.getScreenWidth(activity) && childAt.getRight() < DeviceUtility.getScreenWidth(activity) + scrollStep) {
                    //最后一项刚好过界一点，补偿偏移量
                    hotRecyclerView.smoothScrollBy(-(DeviceUtility.getScreenWidth(activity) + scrollStep - childAt.getRight()), 0);
                }
            }
            hasPendingScroll = false;
        }
    }

    /**
     * false takes the category of the pager's current page, and true leaves the category empty;
     * both open with sort "1", and the method returns without opening anything when there are no
     * categories or the current entry is null.
     */
    private void updateNoMoreState(boolean isCouldNoMore) {

        String categoryId = "";
        if (!isCouldNoMore) {
            if (Check.isEmpty(categories)) {
                return;
            }
            int currentItem = categoryPager.getCurrentItem();
            if (categories.get(currentItem) == null) {
                return;
            }
            categoryId = categories.get(currentItem).category_id;
        }

        openGoodsList(categoryId, "1");
    }

    /**
     * description: 打开商品列表
     *
     * @param categoryId 分类Id
     * @param sortId     排序规则
     */
    private void openGoodsList(String categoryId, String sortId) {
        // Each jump writes a new bundle into the shared mBundle field, which later jumps replace.
        mBundle = new Bundle();
        mBundle.putString("module", module);
        mBundle.putString("category_id", categoryId);
        mBundle.putString("sort_id", sortId);
        UIHelper.jumpTo(activity, MallListActivity.class, mBundle);
    }

    /**
     * The same tag value is posted by MessageNotificationFragment when a message is opened.
     */
    private final static String USER_MESSAGE_NUM = "USER_MESSAGE_NUM";//消息中心数量刷新

}
