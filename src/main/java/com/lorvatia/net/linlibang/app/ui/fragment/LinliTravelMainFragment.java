/*
 * Builds a travel home screen from a single mall-index response: a banner, a category module grid,
 * a seckill pager, an icon guide grid and a horizontal strategy list. All of these sections sit in
 * one header view added to listView. The base list's adapter, type and URL hooks return null here.
 * Instead, init and loadData call MallApi.getMallIndex directly for mallId. Each successful
 * response is stored in mallIndex and every section is rebuilt by initLoading. That rebuild writes
 * to the view fields, so bindViews in onViewReady must have run before any response arrives. A
 * SecKillRefreshEvent triggers a refresh.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.model.BaseItem;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.SecKillRefreshEvent;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.MallIndex;
import com.lorvatia.net.linlibang.app.model.Module;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.ui.activity.travel.TravelCategoryDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.AppHomeGridAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.MallBuyNowListAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.TravelRaidersListAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.ViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.AutoViewPager;
import com.lorvatia.net.linlibang.app.ui.view.ModuleGridView;
import com.lorvatia.net.linlibang.app.ui.view.MyGridView;
import com.lorvatia.net.linlibang.app.ui.view.RecyLayoutManager;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinliTravelMainFragment extends BaseListFragment implements ModuleGridView.OnPageGridItemClickListener{
    /**
     * The mall id passed to every getMallIndex call made by this fragment.
     */
    public String mallId = "11";

    public Banner bannerView;
    public ModuleGridView moduleGrid;
    public FrameLayout buyNowContainer, raidersContainer;
    public RecyclerView raidersList;
    public AutoViewPager buyNowPager;
    public MyGridView categoryGrid;

    public MallIndex mallIndex;
    /**
     * Ensures the LinearSnapHelper is attached to raidersList only once. Attaching a second snap
     * helper to the same RecyclerView throws, while later refreshes still replace its adapter and
     * layout manager.
     */
    public boolean snapPending = true;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // Returns null because this screen fills no list rows; all of its content lives in the
        // header view.
        return null;
    }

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
        // The params passed in are ignored and fresh default params are returned.
        return BaseParams.getDefaultParams();
    }

    @Override
    public void init() {
        // The first load fetches the index with true as the callback's second argument. loadData
        // passes false instead.
        startService();
        MallApi.getMallIndex(mallId, resultCallback(URLs.LINLIMALL_GET_INDEX, true));
    }

    @Override
    public void loadData(boolean refresh, boolean isLoadMore) {
        // startService runs only on a refresh. The index is fetched in both cases, and isLoadMore
        // is not used.
        if (refresh) {
            startService();
        }
        MallApi.getMallIndex(mallId, resultCallback(URLs.LINLIMALL_GET_INDEX, false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SecKillRefreshEvent event) {
        // The event is handled as a refresh without load-more.
        loadData(true, false);
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean isRefresh, String url) {
        // The refresh indicator is stopped before the URL is checked, so it stops for every
        // successful response.
        mRefreshLayout.stopRefreshing();
        if (Check.compareString(url, URLs.LINLIMALL_GET_INDEX)) {
            // The cast expects the parsed response to be a MallIndex. initLoading then reads each
            // section from it.
            mallIndex = (MallIndex)obj;
            initLoading();
        }
    }

    @Override
    public void onPageGridItemClick(Module module) {
        Bundle bundle = new Bundle();
        // The id and name come from the Module built in initLoading from category_id and
        // category_name.
        bundle.putString("category_id", module.getId());
        bundle.putString("category_name", module.getName());
        UIHelper.jumpTo(getContext(), TravelCategoryDetailActivity.class, bundle);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        isPrepared = true;

        View contentView = View.inflate(activity, R.layout.linlitravel_main_content_view, null);
        // Load-more is turned off because the whole page arrives in one index response.
        mRefreshLayout.setIsLoadingMoreEnabled(false);
        bindViews(contentView);
        // The header holding every section is added as a non-selectable item.
        listView.addHeaderView(contentView, null, false);
        isLoadingCache = true;
        topBarView.config("邻里出发", true);
        topBarView.setVisibility(View.VISIBLE);
    }

    private void bindViews(View contentView) {
        bannerView = (Banner) contentView.findViewById(R.id.banner);
        moduleGrid = (ModuleGridView) contentView.findViewById(R.id.models);
        buyNowContainer = (FrameLayout) contentView.findViewById(R.id.ll_buynow);
        buyNowPager = (AutoViewPager) contentView.findViewById(R.id.vp_buynow);
        categoryGrid = (MyGridView) contentView.findViewById(R.id.gridview);
        raidersList = (RecyclerView) contentView.findViewById(R.id.lv_raiders);
        raidersContainer = (FrameLayout) contentView.findViewById(R.id.ll_raiders);
    }

    /**
     * Each section is shown, filled or hidden from the latest mallIndex. The method runs on every
     * successful response, so sections follow the newest data.
     */
    private void initLoading() {
        //init banner
        if (mallIndex.banner != null && mallIndex.banner.size() > 0) {
            bannerView.config(mallIndex.banner);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        //init module grid
        ArrayList<BaseItem> items = mallIndex.category;
        // The module grid is configured only when categories exist; with none, it keeps whatever
        // it showed before. For example, three categories become three Modules carrying id, icon
        // url and name, with this fragment as the click listener.
        if (items != null && items.size() > 0) {
            ArrayList<Module> moduleList = new ArrayList<>(items.size());
            for (int i=0; i<items.size(); i++) {
                BaseItem item = items.get(i);
                Module module = new Module();
                module.setId(item.category_id);
                module.setImg(item.icon_url);
                module.setName(item.category_name);
                moduleList.add(module);
            }
            moduleGrid.config(moduleList, this);
        }
        //init seckill block
        ArrayList<MallGoodsInfo> buyItems = mallIndex.seckill;
        if (buyItems.size() > 0) {
            // The adapter is built with the literal "11" and mode 0, and it receives the seckill
            // goods as its data.
            MallBuyNowListAdapter buyNowListAdapter = new MallBuyNowListAdapter(getActivity(), false, "11");
            buyNowListAdapter.setDatas(buyItems);
            buyNowListAdapter.setMode(0);
            if (buyNowListAdapter.getDatas().size() == 0) {
                buyNowContainer.setVisibility(View.GONE);
            } else {
                // The old pager adapter is cleared before it is replaced. If getAdapter returns
                // null or another type on the first load, the exception is printed and the new
                // adapter is still set.
                try {
                    ((ViewPagerAdapter) buyNowPager.getAdapter()).clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                buyNowPager.setAdapter(new ViewPagerAdapter(buyNowListAdapter));
                buyNowContainer.setVisibility(View.VISIBLE);
            }
        } else {
            buyNowContainer.setVisibility(View.GONE);
        }
        //init icon guide grid
        final ArrayList<JumpInfo> grid = mallIndex.grid;
        // A tap passes the item's class name and params to ac.jump. Items with an empty class name
        // ignore the tap.
        if (grid.size() > 0) {
            categoryGrid.setVisibility(View.VISIBLE);
            AppHomeGridAdapter gridAdapter = new AppHomeGridAdapter(activity, grid);
            categoryGrid.setAdapter(gridAdapter);
            categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!Check.isEmpty(grid.get(position).getClassName())) {
                        ac.jump(getActivity(), grid.get(position).getClassName(), grid.get(position).getParams());
                    }
                }
            });
        } else {
            categoryGrid.setVisibility(View.GONE);
        }
        //init strategy list
        final ArrayList<MallIndex.Strategy> strategies = mallIndex.strategy;
        if (strategies.size() > 0) {
            raidersContainer.setVisibility(View.VISIBLE);
            // A new horizontal layout manager and adapter are set on every rebuild.
            LinearLayoutManager layoutManager = new RecyLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            TravelRaidersListAdapter raidersListAdapter = new TravelRaidersListAdapter(ac, strategies);
            raidersList.setLayoutManager(layoutManager);
            raidersList.setAdapter(raidersListAdapter);
            // The snap helper is attached on the first non-empty strategy list only. The flag then
            // stays false for the fragment's life.
            if (snapPending) {
                LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
                linearSnapHelper.attachToRecyclerView(raidersList);
                snapPending = false;
            }
        } else {
            raidersContainer.setVisibility(View.GONE);
        }
    }
}
