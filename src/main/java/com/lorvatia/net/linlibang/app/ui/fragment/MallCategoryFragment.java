/*
 * Shows a small, fixed preview of goods for one mall category in a three-column grid, backed by a
 * RecyclerView adapter that shares the goods list. onViewReady reads "category_id" and "module"
 * from the arguments, issues the first MallApi.getCateGoodsList request and wires up the adapter.
 * loadAgain repeats the request with the stored values. Responses for LINLIMALL_LIST_GOODS are
 * routed through the success, empty and error callbacks. A success keeps at most six goods, and a
 * tap opens either the goods detail or the travel detail screen, depending on business_url.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.draberex.baseblock.adapter.OnItemChildClickListener;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.travel.TravelDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.MallCategoryRvAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;

import java.util.ArrayList;

public class MallCategoryFragment extends AppBaseFragment {

    public RecyclerView dataRecycler;
    public MallCategoryRvAdapter categoryAdapter;
    /**
     * The adapter is given this same list. It is changed in place and then the adapter is
     * notified, never replaced.
     */
    public ArrayList<MallGoodsInfo> goods = new ArrayList<>();

    public String categoryId;
    /**
     * The default "1" is replaced by the "module" argument in onViewReady. It is then sent with
     * every request and passed on to the detail screens.
     */
    public String module = "1";


    @Override
    public int getLayoutId() {
        return R.layout.mall_category_frag;
    }

    @Override
    public void assignViews(View view) {
        super.assignViews(view);
        dataRecycler = (RecyclerView) view.findViewById(R.id.data_rv);
    }


    @Override
    public void loadAgain() {
        super.loadAgain();
        // Reuses the module and categoryId stored by onViewReady, so it only works after that has
        // run.
        MallApi.getCateGoodsList(module, categoryId, "", "", resultCallback(URLs.LINLIMALL_LIST_GOODS, false));
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        // Only the goods request shows the empty state. Other URLs are ignored.
        if (Check.compareString(url, URLs.LINLIMALL_LIST_GOODS)) {
            onEmpty();
        }
    }

    @Override
    public void onErrorCallBack(boolean refresh, String url, Exception e) {
        if (Check.compareString(url, URLs.LINLIMALL_LIST_GOODS)) {
            onNetError();
        }
    }


    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.LINLIMALL_LIST_GOODS)) {
            ArrayList<MallGoodsInfo> mallGoodsInfos = (ArrayList<MallGoodsInfo>) data;
            // An empty or null result leaves the goods already shown in place.
            if (!Check.isEmpty(mallGoodsInfos)) {
                goods.clear();
                // Example: 10 goods keep indexes 0 to 5 through subList(0, 6), while 4 goods are
                // all kept. Six items fill two rows of the three-column grid.
                if (mallGoodsInfos.size() <= 6) {
                    goods.addAll(mallGoodsInfos);
                } else {
                    goods.addAll(mallGoodsInfos.subList(0, 6));
                }
                categoryAdapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        categoryId = getArguments().getString("category_id");
        module = getArguments().getString("module");
        emptyMsg.setText("小邦还在努力进货中");
        MallApi.getCateGoodsList(module, categoryId, "1", "", resultCallback(URLs.LINLIMALL_LIST_GOODS, false));
        // A vertical grid with 3 columns.
        dataRecycler.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        // The snap helper settles each fling so that an item lines up with the grid.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(dataRecycler);
        categoryAdapter = new MallCategoryRvAdapter(activity);
        categoryAdapter.setDatas(goods);
        dataRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                Logger.e("=====" + goods.get(position).goods_name + "grid====");
                // The detail screen receives the module and the tapped item's goods_id.
                if (goods != null && goods.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("module", module);
                    bundle.putString("goods_id", goods.get(position).goods_id);
                    // An empty business_url opens the goods detail screen. Any other value opens
                    // the travel detail screen, with the same bundle.
                    if (Check.isEmpty(goods.get(position).business_url)) {
                        UIHelper.jumpTo(activity, MallGoodsDetailActivity.class, bundle);
                    } else {
                        UIHelper.jumpTo(activity, TravelDetailActivity.class, bundle);
                    }
                }
            }
        });
    }

}
