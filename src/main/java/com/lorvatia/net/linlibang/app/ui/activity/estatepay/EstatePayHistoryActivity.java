/*
 * Lists the user's payment records. The overrides give the request URL, the user and estate ids as
 * params, and BaseResult<EstatePayHistory> as the response type. onSuccessCallBack keeps the whole
 * result and gives its record list to the adapter. Tapping a row looks up the same stored list and
 * opens the detail screen with that record.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.EstatePayHistory;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.EstatePayHistoryAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;

/**
 * @Description: 缴费记录
 */
public class EstatePayHistoryActivity extends BaseListActivity {
    public EstatePayHistory estatePayHistory;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new EstatePayHistoryAdapter(this);
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isRefresh, boolean fromCache, String url) {
        super.onEmptyCallBack(baseResult, isRefresh, fromCache, url);
        // A noData result replaces the generic empty state with this screen's own message.
        if (baseResult.noData()) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            emptyMsg.setText("您还没有缴费记录");
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<EstatePayHistory>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.PROPERTYPAY_PAYHISTORY;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("user_id", ac.getUserId_2());
        params.put("estate_id", ac.getEstateId());
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Any tap is checked against the stored result, so a tap before the first successful
        // response only shows a toast.
        if (estatePayHistory != null
                && estatePayHistory.getJiaofei_list() != null
                && estatePayHistory.getJiaofei_list().size() > 0) {
            Bundle bundle = new Bundle();
            // The tapped position indexes the stored list directly; for example, the third row
            // sends jiaofei_list.get(2) under the key the detail screen reads.
            bundle.putSerializable("data", estatePayHistory.getJiaofei_list().get(position));
            UIHelper.jumpTo(this, EstatePayDetailActivity.class, bundle);
        } else {
            BaseApplication.showToast("没有订单信息");
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        // Each success replaces the stored result, keeping onItemClick in step with the rows the
        // adapter shows.
        estatePayHistory = (EstatePayHistory) data;
        adapter.addNewDatas(estatePayHistory.getJiaofei_list());

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("缴费记录");
        // Load-more is off, so the whole history comes from one response.
        mRefreshLayout.setIsLoadingMoreEnabled(false);
        //添加分界线
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.c_f2f2f2)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px20dp));

        isLoadingCache = true;
    }
}
