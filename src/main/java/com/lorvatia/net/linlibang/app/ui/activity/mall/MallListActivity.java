/*
 * Shows one mall module's goods as a paged grid or list, with a category and sort filter bar above
 * it. The base list class drives paging through onGetDataUrl, onGetRequestParams and
 * onGetDataType, and hands results back to onSuccessCallBack, which fills goodsList. Both adapters
 * share goodsList, so switching layout only changes which view is shown and notified. onViewReady
 * reads the module, starting category and sort from the bundle. Picking a filter stores its id and
 * starts a refresh. The category list is requested again after each goods page until a category
 * response has filled categoryItems.
 */
package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.common.ViewUtil;
import cn.draberex.baseblock.model.BaseItem;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.refreshlayout.BGAStickyNavLayout;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CartEvent;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.MallAdSearch;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.travel.TravelDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.MallGoodsListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.fragment.MallMainFragment;
import com.lorvatia.net.linlibang.app.ui.view.CommonTopPopView;
import com.lorvatia.net.linlibang.app.ui.view.ListPopWindow;
import com.lorvatia.net.linlibang.app.ui.view.SearchInputView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallListActivity extends BaseListActivity implements CommonTopPopView.TopPopClickListener, ListPopWindow.OnPopListItemClickListener, ListPopWindow.OnPopDismissListener {
    /**
     * Starts in grid mode; onClick flips it and updateNoMoreData shows the matching view.
     */
    public Boolean isGridMode = true;

    public BGAStickyNavLayout stickyNavLayout;
    public GridView gridView;
    public MallGoodsListAdapter gridAdapter;
    public MallGoodsListAdapter listAdapter;
    public ImageView viewSwitchIcon;

    /**
     * Backing list for both adapters, so grid and list show the same items and a click position
     * indexes this list directly.
     */
    public ArrayList<MallGoodsInfo> goodsList = new ArrayList<>();

    //筛选浮层
    public CommonTopPopView topPopView;
    public LinearLayout popRootView;
    public ArrayList<BaseItem> categoryItems = new ArrayList<>();
    public ArrayList<BaseItem> sortItems = new ArrayList<>();

    /**
     * An empty categoryId means all categories, matching the entry the category response inserts
     * at index 0. sortId is the 1-based position of an option in the sort array.
     */
    public String categoryId = "";
    public String sortId = "1";
    public String categoryName = "全部分类";
    public String sortName = "智能排序";
    public int categoryIndex = 0;
    public int sortIndex = 0;
    public SearchInputView searchInputView;
    /**
     * Filled by the ad keyword response and passed on to the search screen; null until that
     * response arrives.
     */
    public MallAdSearch adSearch = null;

    /**
     * Module code sent with each request and carried in each bundle. The default "1" is the only
     * code for which an ad keyword is fetched.
     */
    public String module = "1";

    @Override
    public void assignViews() {
        super.assignViews();
        stickyNavLayout = (BGAStickyNavLayout) findViewById(R.id.sticky_nav_layout);
        gridView = (GridView) findViewById(R.id.grid_view);

        topPopView = (CommonTopPopView) findViewById(R.id.top_view);
        popRootView = (LinearLayout) findViewById(R.id.pop_root_view);
        viewSwitchIcon = (ImageView) findViewById(R.id.iv_update_view);
        viewSwitchIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_update_view:
                ac.addBeginAppPV("an_llg_sort");
                MobclickAgent.onEvent(activity,"an_llg_sort");
                // Passing false makes updateNoMoreData move the newly chosen view into
                // multiStateView instead of scrolling to the top.
                isGridMode = !isGridMode;
                updateNoMoreData(false);
                break;
            case R.id.right_ll_btn_left:
                // The cart and message screens get the same module code, so they work on this
                // module's data.
                mBundle = new Bundle();
                mBundle.putString("module", module);
                UIHelper.jumpTo(activity, MallShoppingCartActivity.class,mBundle);
                break;
            case R.id.right_ll_btn_right:
                mBundle = new Bundle();
                mBundle.putString("module", module);
                UIHelper.jumpTo(activity, MallMessageActivity.class,mBundle);
                break;

        }
    }

    public void getNewMessage() {

    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isShowLoadingDialog, boolean isRefresh, String tag) {
        super.onEmptyCallBack(result, isShowLoadingDialog, isRefresh, tag);
        // An empty refresh clears the old goods so the empty state shows. An empty later page
        // leaves the items already loaded.
        if (Check.compareString(tag, URLs.LINLIMALL_LIST_GOODS) && isRefresh) {
            goodsList.clear();
            updateNoMoreData(isRefresh);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartEvent event) {
        if (event != null) {
            if (Check.compareString(event.getTag(), "MALL_CART_NUM")) {
                // Carts of other modules also post this event, so only a matching module updates
                // this badge.
                if (Check.compareString(module, event.module)) {
                    topBarView.configRightLeftNum(event.num);
                }
            }
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<MallGoodsInfo>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_LIST_GOODS;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The params passed in are replaced with the module's base params. The page is sent as a
        // string from the base class's currentPage.
        params = MallApi.mallParams(module);
        params.put("category_id", categoryId);
        params.put("sort_type", sortId);
        params.put("supplier_id", "");
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onListReady() {
        // Same adapter class with two item layouts; both receive goodsList below.
        gridAdapter = new MallGoodsListAdapter(context, R.layout.mall_goods_grid_item);
        listAdapter = new MallGoodsListAdapter(context, R.layout.mall_goods_list_item);
        mRefreshLayout.setDelegate(this);
        listView.setOnItemClickListener(this);
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.d_dadada));
        listView.setDividerHeight(1);

        gridAdapter.setDatas(goodsList);
        gridView.setAdapter(gridAdapter);
        listAdapter.setDatas(goodsList);
        listView.setAdapter(listAdapter);

        // The sort list is built before categories load, so the sort tab label already reflects a
        // sortId from the bundle.
        initSortList();
        loadCategories();

    }

    @Override
    public void onPopDismiss(View relativePopView) {
        // The tag is the tab LinearLayout whose popup closed; it decides which label to restore,
        // and with no tag nothing changes.
        LinearLayout ll = (LinearLayout) relativePopView.getTag();
        if (ll == null) {
            return;
        }
        // Restores the closed look: grey down arrow and the current name.
        if (ll.equals(topPopView.getLlTab1())) {
            topPopView.setFirstTabImgAndText(R.mipmap.down_grey, R.color.c_666666, categoryName);
        } else if (ll.equals(topPopView.getLlTab2())) {
            topPopView.setSecondTabImgAndText(R.mipmap.down_grey, R.color.c_666666, sortName);
        }

    }

    @Override
    public void onPopItemClick(ListPopWindow listPopWindow, int position, View relativePopView) {
        LinearLayout ll = (LinearLayout) relativePopView.getTag();
        if (ll == null) {
            return;
        }
        // The position indexes categoryItems including the inserted all entry; position 0 gives id
        // "" and the all-categories name.
        if (ll.equals(topPopView.getLlTab1())) {
            categoryIndex = position;
            categoryId = categoryItems.get(position).category_id;
            categoryName = categoryItems.get(position).category_name;
            topPopView.setFirstTabImgAndText(R.mipmap.down_grey, R.color.c_666666, categoryName);
        } else if (ll.equals(topPopView.getLlTab2())) {
            sortIndex = position;
            sortId = sortItems.get(position).id;
            sortName = sortItems.get(position).name;
            topPopView.setSecondTabImgAndText(R.mipmap.down_grey, R.color.c_666666, sortName);
            // Sends a separate analytics event for each of the five sort ids.
            switch (sortId) {
                case "1":
                    ac.addBeginAppPV("an_llg_sort_zhineng");
                    MobclickAgent.onEvent(activity,"an_llg_sort_zhineng");
                    break;
                case "2":
                    ac.addBeginAppPV("an_llg_sort_sale");
                    MobclickAgent.onEvent(activity,"an_llg_sort_sale");
                    break;
                case "3":
                    ac.addBeginAppPV("an_llg_sort_new");
                    MobclickAgent.onEvent(activity,"an_llg_sort_new");
                    break;
                case "4":
                    ac.addBeginAppPV("an_llg_sort_lp");
                    MobclickAgent.onEvent(activity,"an_llg_sort_lp");
                    break;
                case "5":
                    ac.addBeginAppPV("an_llg_sort_mp");
                    MobclickAgent.onEvent(activity,"an_llg_sort_mp");
                    break;
            }
        }
        // Reloads the goods with the new category or sort, then closes the popup.
        loadData(true, false);
        listPopWindow.dismissPoppupWindow();

    }

    @Override
    public void onSuccessCallBack(Object o, boolean isRefresh, String url) {

        if (Check.compareString(url, URLs.LINLIMALL_LIST_GOODS)) {
            ArrayList<MallGoodsInfo> datas = (ArrayList<MallGoodsInfo>) o;

            // A refresh replaces the list; a later page appends to it.
            if (isRefresh) {
                goodsList.clear();
            }
            goodsList.addAll(datas);
            updateNoMoreData(isRefresh);
            // After any category response, categoryItems holds at least the all entry, so this
            // refetches only while no category data has arrived.
            if (categoryItems == null || categoryItems.size() <= 0) {
                loadCategories();
            }

        } else if (Check.compareString(url, URLs.LINLIMALL_CATEGORY)) {
           // The list reference is replaced by the response, then extended below.
           categoryItems = (ArrayList<BaseItem>) o;


            // Inserting at 0 shifts every server category by one; the server's first category ends
            // up at index 1.
            BaseItem allItem = new BaseItem();
            allItem.category_id = "";
            allItem.category_name = "全部分类";
            categoryItems.add(0, allItem);

            // This selects a category id from the bundle. Example: categoryId "7" with server list
            // [id 5, id 7] becomes [all, 5, 7], giving categoryIndex 2. With an empty categoryId
            // the loop is skipped and categoryIndex keeps its value, 0 at start.
            if (!Check.isEmpty(categoryId) && !Check.isEmpty(categoryItems)) {
                for (int i = 0; i < categoryItems.size(); i++) {
                    if (Check.compareString(categoryId, categoryItems.get(i).category_id)) {
                        categoryIndex = i;
                        categoryId = categoryItems.get(i).category_id;
                        categoryName = categoryItems.get(i).category_name;
                        topPopView.setFirstTabImgAndText(R.mipmap.down_grey, R.color.c_666666, categoryName);
                        break;
                    }
                }
            }
            // Pushes the list and selected index into the filter popup.
            topPopView.setCateGories(categoryItems, categoryIndex, this, this);
        } else if (Check.compareString(url, URLs.LINLIMALL_GET_SEARCH_AD_KEYWORD)) {
         // searchInputView exists here because only module "1" requests the keyword, and module
         // "1" takes the branch in onViewReady that creates the search view.
         adSearch = (MallAdSearch) o;
            searchInputView.setTextViewValue(adSearch.key);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if(mBundle != null){
            // Each key falls back to its default when missing.
            module = mBundle.getString("module","1");
            categoryId = mBundle.getString("category_id","");
            sortId = mBundle.getString("sort_id","1");
            // A sort_id present but empty is not covered by getString's default, so it is reset
            // here.
            if (Check.isEmpty(sortId)) {
                sortId = "1";
            }
        }


        // Four module codes get a fixed title and the cart count kept on HouseMainActivity. Any
        // other code gets the search bar and MallMainFragment's cart count.
        if (Check.compareString(module, "15")) {
            topBarView.config("邻里优家");
            topBarView.configRightLeftNum(HouseMainActivity.youjiaCartNum);
        } else if (Check.compareString(module, "18")) {
            topBarView.config("邻里优学堂");
            topBarView.configRightLeftNum(HouseMainActivity.schoolCartNum);
        } else if (Check.compareString(module, "11")) {
            topBarView.config("邻里出发");
            topBarView.configRightLeftNum(HouseMainActivity.travelCartNum);
        } else if (Check.compareString(module, "23")) {
            topBarView.config("拎包入住");
            topBarView.configRightLeftNum(HouseMainActivity.exhibitionCartNum);
        } else {
            // The search view is created only in this branch, so searchInputView stays null for
            // the four titled modules.
            searchInputView = new SearchInputView(context);
            topBarView.config( searchInputView);
            searchInputView.setTextViewValue("请输入您要购买的商品");
            searchInputView.setRootViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ac.addBeginAppPV("an_llg_main_search");
                    MobclickAgent.onEvent(activity,"an_llg_main_search");
                    mBundle = new Bundle();
                    mBundle.putString("module", module);
                    // adSearch may still be null if the keyword response has not arrived.
                    mBundle.putSerializable("adSearch", adSearch);
                    UIHelper.jumpTo(activity, MallSearchActivity.class, mBundle);
                }
            });
             topBarView.configRightLeftNum(MallMainFragment.cartNum);
        }

        // Cart and message buttons; both clicks come back to onClick and are told apart by view
        // id.
        topBarView.configRight(R.mipmap.llg_sjxq_icon_gwc01, R.mipmap.icon_white_bar, this, this);
        emptyMsg.setText("小邦还在努力进货中");
        initLoading();
        // Registers for the CartEvent and CommonEvent handlers in this class.
        eventBus.register(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_list_view;
    }


    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // No shared adapter is given to the base class; onListReady builds and attaches the two
        // adapters itself.
        return null;
    }

    @Override
    public void topPopClick(View v, int position) {
        // Position 1 is the category tab and 2 the sort tab. An opened tab shows an upward arrow
        // in the primary colour.
        switch (position) {
            case 1:
                ac.addBeginAppPV("an_llg_type");
                MobclickAgent.onEvent(activity,"an_llg_type");
                // The same popup widget is loaded with whichever list belongs to the tapped tab.
                topPopView.setCateGories(categoryItems, categoryIndex, this, this);
                if (!Check.isEmpty(categoryName)) {
                    topPopView.setFirstTabImgAndText(R.mipmap.upward_grey, R.color.color_primary, categoryName);
                }
                break;
            case 2:
                topPopView.setCateGories(sortItems, sortIndex, this, this);
                if (!Check.isEmpty(sortName)) {
                    topPopView.setSecondTabImgAndText(R.mipmap.upward_grey, R.color.color_primary, sortName);
                }
                break;
        }
    }


    private void initSortList() {
        // Ids are built as the 1-based position as a string. Example: sortId "3" gives sortIndex 2
        // and the third array entry as sortName.
        sortItems = new ArrayList<>();
        String[] goodsNetStateList = getResources().getStringArray(R.array.mall_sort_list);
        if (goodsNetStateList != null && goodsNetStateList.length > 0) {
            for (int i = 0; i < goodsNetStateList.length; i++) {
                BaseItem item = new BaseItem();
                item.id = "" + (i + 1);
                item.name = goodsNetStateList[i];
                sortItems.add(i, item);
                if (Check.compareString(sortId, item.id)) {
                    sortIndex = i;
                    sortId = sortItems.get(i).id;
                    sortName = sortItems.get(i).name;
                    topPopView.setSecondTabImgAndText(R.mipmap.down_grey, R.color.c_666666, sortName);
                }
            }
        }
    }

    private void loadCategories() {
        // Tagged with LINLIMALL_CATEGORY so the result reaches the category branch of
        // onSuccessCallBack.
        MallApi.getCateList(module, resultCallback(URLs.LINLIMALL_CATEGORY, false));
        getNewMessage();
        if(Check.compareString(module,"1")){
            MallApi.getSearchAdKeyword(module, resultCallback(URLs.LINLIMALL_GET_SEARCH_AD_KEYWORD, false));
        }
    }

    private void initLoading() {
        // The popup is anchored to popRootView, and both tab labels start from the current names.
        topPopView.setPopParentView(popRootView);
        topPopView.setFirstTabImgAndText(R.mipmap.down_grey, R.color.c_666666, categoryName);
        topPopView.setSecondTabImgAndText(R.mipmap.down_grey, R.color.c_666666, sortName);
        topPopView.setTopPopClickListener(this);
        topPopView.setNeedLimit(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // The new-message badge shows only when order messages exist, and is hidden otherwise.
        if (Check.compareString(event.getTag(), "USER_MESSAGE_NUM")) {
            if (event.getUserMessageNumInfo().hasOrderMessage()) {
                topBarView.configNewMsgNum();
            } else {
                topBarView.hideNewMsgNum();
            }
        }
    }

    private void updateNoMoreData(boolean isRefresh) {
        if (isGridMode) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // Views are moved only on a layout toggle. A refresh only switches visibility, since
            // the current view is already in place.
            if (!isRefresh) {
                ViewUtil.removeSelfFromParent(listView);
                ViewUtil.addViewToParent(multiStateView, gridView);
            }
            // The sticky layout has to track whichever scrolling view is visible.
            stickyNavLayout.setDirectAbsListView(gridView);
            viewSwitchIcon.setImageResource(R.mipmap.list_view_icon02);
            gridAdapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(itemClickListener);
        } else {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            if (!isRefresh) {
                ViewUtil.removeSelfFromParent(gridView);
                ViewUtil.addViewToParent(multiStateView, listView);
            }
            stickyNavLayout.setDirectAbsListView(listView);
            viewSwitchIcon.setImageResource(R.mipmap.list_view_icon);
            listAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(itemClickListener);
        }
        // After a refresh, both views jump to the first item and then smooth-scroll to it with a
        // 20 pixel offset from the top.
        if (isRefresh) {
            gridView.setSelection(0);
            gridView.smoothScrollToPositionFromTop(0, 20);
            listView.setSelection(0);
            listView.smoothScrollToPositionFromTop(0, 20);
        }
        // No goods after this update shows the empty state with emptyMsg.
        if (Check.isEmpty(goodsList))
            onEmpty();
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is used as an index into goodsList, which both adapters display.
            if (goodsList != null && goodsList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("module", module);
                bundle.putString("goods_id", goodsList.get(position).goods_id);
                // Items with a business_url open TravelDetailActivity; all others open
                // MallGoodsDetailActivity.
                if (Check.isEmpty(goodsList.get(position).business_url)) {
                    UIHelper.jumpTo(activity, MallGoodsDetailActivity.class, bundle);
                } else {
                    UIHelper.jumpTo(activity, TravelDetailActivity.class, bundle);
                }
            }
        }
    };

}
