/*
 * Lists the impressions left on one shop page by page. Its header shows the impression count and
 * the overall grade, or placeholders when there are none. The base list class requests
 * AROUND_IMPRESSIONLIST with the shop_id and the current page. A refreshing load rebuilds the
 * header and replaces the list, while other loads append. The top-bar button opens the write
 * screen, and when an AROUND_IMPRESSIONCOMMIT event arrives the list reloads; the details screen
 * listens for the same tag.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.AroundShopImpressionList;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.AroundShopImpressionAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AroundShopImpressionAvtivity extends BaseListActivity{

    public RatingBar ratingBar;        //分数Bar
    public TextView impressionCountText,//n个印象
            noGradeText;    //还没人给这家店打个分~
    public LinearLayout noImpressionLayout;
    /**
     * Starts as "" and stays so when no bundle was passed; a bundle without shop_id sets it to
     * null.
     */
    public String shopId = "";

    @Override
    public void onViewReady() {
        super.onViewReady();
        //布局
        View view = View.inflate(this,R.layout.aroundshop_impression_head,null);
        //关联视图
        ratingBar = (RatingBar) view.findViewById(R.id.rb_grade);
        impressionCountText = (TextView) view.findViewById(R.id.txt_impression);
        noImpressionLayout = (LinearLayout) view.findViewById(R.id.llayout_no_impression);
        noGradeText = (TextView) view.findViewById(R.id.txt_no_grade);
        //添加头部
        listView.addHeaderView(view);
        //数据
        Bundle bundle = this.mBundle;
        if(bundle != null){
            shopId = bundle.getString("shop_id");
        }
        //初始设置
        topBarView.config("商家印象");
        topBarView.configRight(R.mipmap.navigation_white_bar_btn_bj01,this);
        // Registered here and unregistered in onDestroy, so events are received only while this
        // screen exists.
        eventBus.register(this);
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new AroundShopImpressionAdapter(this);
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<AroundShopImpressionList>>(){}.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.AROUND_IMPRESSIONLIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("shop_id",shopId);
        params.put("page",currentPage + "");
        return params;
    }

    /**
     * When the third flag is true, the base empty state is replaced by the content view with the
     * no-impression and no-grade placeholders shown, and pull-to-refresh is disabled. The rating
     * bar is hidden because there is no grade to show.
     */
    @Override
    public void onEmptyCallBack(BaseResult results, boolean refresh, boolean isFirst, String message) {
        super.onEmptyCallBack(results, refresh, isFirst, message);
        if(isFirst == true){
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            noImpressionLayout.setVisibility(View.VISIBLE);
            noGradeText.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
            mRefreshLayout.setRefreshEnable(false);
        }
    }

    @Override
    public void onSuccessCallBack(Object results, boolean refresh, String url) {
        AroundShopImpressionList shopImpressionList = (AroundShopImpressionList) results;
        // A refreshing load undoes the empty placeholders and fills the header from the response,
        // for example a total_grade of "3.5" sets the rating to 3.5. It also replaces the list,
        // whereas a paging load only appends the new page.
        if(refresh == true){
            noImpressionLayout.setVisibility(View.GONE);
            noGradeText.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            impressionCountText.setText(shopImpressionList.impression_cnt + "个印象");
            ratingBar.setRating(Float.parseFloat(shopImpressionList.total_grade));
            adapter.addNewDatas(shopImpressionList.list);
        }else{
            adapter.addMoreDatas(shopImpressionList.list);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // Opens the write screen for the same shop. Submitting there posts the commit event
            // that reloads this list.
            case R.id.right_ll_btn_right:
                Bundle bundle = new Bundle();
                bundle.putString("shop_id",shopId);
                UIHelper.jumpTo(this,AroundShopWriteImpressionAvtivity.class,bundle);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        if (event.isAction()) {
            if (event.tag.equals(URLs.AROUND_IMPRESSIONCOMMIT)) {
                //刷新评价列表
                loadData(true, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
