/*
 * Shows a recommendation block for one user: goods in a grid and banners in a vertical
 * RecyclerView, both loaded from the server. config starts the request through
 * CommonApi.consumeRecommend. A result carrying data is cast to ConsumeRecommendInfo and split
 * between the two lists, while an error or an empty result hides the whole inflated content. Each
 * list is also hidden on its own when it has no entries, and each new result replaces the adapters
 * rather than updating them.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.model.ConsumeRecommendInfo;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.adapter.RecyRecommendBannerAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.RecyRecommendGoodsAdapter;

import java.util.ArrayList;

import okhttp3.Call;

public class ConsumeRecommendView extends LinearLayout {

    public Context context;
    public MyGridView goodsGrid;
    public View contentView;

    public AppContext appContext;
    public ConsumeRecommendInfo recommendInfo;

    public RecyclerView bannerRecycler;
    public RecyRecommendBannerAdapter bannerAdapter;
    public RecyRecommendGoodsAdapter goodsAdapter;

    public ConsumeRecommendView(Context context) {
        super(context);
        initViews(context);
    }

    public ConsumeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the content layout and adds it as a child; the application context must be an
     * AppContext, or the cast throws.
     */
    private void initViews(Context context) {
        this.context = context;
        appContext = (AppContext) context.getApplicationContext();
        contentView = View.inflate(context, R.layout.view_comsume_recommend, null);
        goodsGrid = (MyGridView) contentView.findViewById(R.id.gridview_goods);
        bannerRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView_banner);
        addView(contentView);
    }

    /**
     * Can be called again to reload. While a request is in flight the content keeps its current
     * state, and it is shown again only once a result with data arrives.
     */
    public void config(String uid) {

        CommonApi.consumeRecommend(uid, new ResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideContent();
            }

            @Override
            public void onResponse(Object result) {
                BaseResult baseResult = (BaseResult) result;
                // A null result, one that isHasData rejects, and one whose data is null all take
                // the hide path.
                if (baseResult != null && baseResult.isHasData() && !Check.isNull(baseResult.data)) {
                    bindData(baseResult.data);
                } else {
                    hideContent();
                }
            }
        });

    }

    private void bindData(Object data) {
        // data must be a ConsumeRecommendInfo, and its recommand_goods and banner lists must be
        // non-null, because both are read with size().
        recommendInfo = (ConsumeRecommendInfo) data;
        // Visibility is restored here because an earlier failed request may have hidden the
        // content.
        contentView.setVisibility(VISIBLE);
        showGoods(recommendInfo.recommand_goods);
        showBanners(recommendInfo.banner);
    }

    private void showGoods(ArrayList<MallGoodsInfo> data) {
        // Example: 4 goods give a new adapter with those 4 items and a visible grid, while 0 goods
        // hide only the grid; the banners are decided separately.
        if (data.size() > 0) {
            goodsAdapter = new RecyRecommendGoodsAdapter(context);
            goodsAdapter.setDatas(data);
            goodsGrid.setAdapter(goodsAdapter);
            goodsGrid.setVisibility(VISIBLE);
            goodsAdapter.notifyDataSetChanged();
        } else {
            goodsGrid.setVisibility(GONE);
        }
    }

    private void showBanners(ArrayList<JumpInfo> data) {
        if (data.size() > 0) {
            bannerAdapter = new RecyRecommendBannerAdapter(context, data);
            // A fresh layout manager and adapter are set on each result; setHasFixedSize tells the
            // RecyclerView that its own size does not depend on the adapter contents.
            LinearLayoutManager linearLayoutManager = new RecyLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            bannerRecycler.setLayoutManager(linearLayoutManager);
            bannerRecycler.setHasFixedSize(true);
            bannerRecycler.setAdapter(bannerAdapter);
            bannerRecycler.setVisibility(VISIBLE);
            bannerAdapter.notifyDataSetChanged();
        } else {
            bannerRecycler.setVisibility(GONE);
        }
    }

    private void hideContent() {
        contentView.setVisibility(GONE);
    }
}
