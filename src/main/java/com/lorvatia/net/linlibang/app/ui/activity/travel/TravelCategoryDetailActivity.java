/*
 * Shows the paged list of travel goods in one category, with the category id and name taken from
 * the launching bundle. The base list screen gets its adapter, URL, request parameters and
 * response type from these overrides. It hands each parsed page back to onSuccessCallBack, which
 * keeps the accumulated goodsList and passes it to the adapter.
 */
package com.lorvatia.net.linlibang.app.ui.activity.travel;

import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.TravelCategoryDetailListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 功能：出行中心列表详情
 */
public class TravelCategoryDetailActivity extends BaseListActivity {

    /**
     * Mall type sent with every list request through MallApi.mallParams.
     */
    public String mallType = "11";
    public String categoryId = "";
    public String categoryName = "";
    public ArrayList<MallGoodsInfo> goodsList = new ArrayList<>();

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new TravelCategoryDetailListAdapter(this);
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_LIST_GOODS;
    }

    @Override
    public void onViewReady() {
        if (mBundle != null){
            // Both values come from the caller; Bundle.getString returns null for a missing key,
            // and that null then reaches the title and the request.
            categoryId = mBundle.getString("category_id");
            categoryName = mBundle.getString("category_name");
        }
        topBarView.config(categoryName, true);
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The incoming params object is discarded and a fresh one is built from the mall type, so
        // each request carries the category filter, sort type and page.
        params = MallApi.mallParams(mallType);
        params.put("category_id",categoryId);
        params.put("sort_type","1");
        params.put("supplier_id","");
        // A refresh asks for page 1 and each load-more for the next page.
        params.put("page",currentPage + "");
        return params;
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<MallGoodsInfo>>>() {
        }.getType();
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        // Only the goods list URL is handled here; data has already been parsed into the type
        // given by onGetDataType.
        if (url.equals(URLs.LINLIMALL_LIST_GOODS)) {
            ArrayList<MallGoodsInfo> list = (ArrayList<MallGoodsInfo>) data;
            if (isRefresh) {
                // A refresh replaces the list; a later page is appended.
                goodsList.clear();
            }
            goodsList.addAll(list);
            adapter.setDatas(goodsList);
        }
    }


}
