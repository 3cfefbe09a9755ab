/*
 * Lists the user's delivery addresses through the BaseListActivity loading flow. The type, URL and
 * adapter hooks tell the base class what to request, how to parse it into a list of AddressInfo,
 * and how to show it. Adding an address opens AddressEditActivity with request code 100. The list
 * reloads from the first page on that result, or when a GET_ADDRESS_ID event arrives. An
 * ADDRESS_EMPTY event switches to the empty state with an add button.
 */
package com.lorvatia.net.linlibang.app.ui.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.AddressManagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址管理
 **/
public class AddressManagerActivity extends BaseListActivity {

    public LinearLayout addAddressLayout;

    @Override
    public int getLayoutId() {
        return R.layout.address_list;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        addAddressLayout = (LinearLayout) findViewById(R.id.llayout_add_address);
        addAddressLayout.setOnClickListener(this);

    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new AddressManagerAdapter(this);
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the full generic type, so the response parses
        // into BaseResult of List of AddressInfo.
        return new TypeToken<BaseResult<List<AddressInfo>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.ADDRESSMANAGE_GET_USER_ADDRESSLIST;
    }

    @Override
    public void onSuccessCallBack(Object result, boolean isRefresh, String url) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        List<AddressInfo> addressInfos = (List<AddressInfo>) result;
        // The parsed list is handed to the adapter after the view is switched to its content
        // state.
        adapter.addNewDatas(addressInfos);
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean needClear,
                                   boolean isNoData, String tag) {
        super.onEmptyCallBack(result, needClear, isNoData, tag);
        // The empty message and add button are set only when the server reports no data at all.
        if (isNoData) {
            emptyMsg.setText("您还没有收货地址哦~");
            showEmptyBtn("添加收货地址", this);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Blank header and footer views are added so the list has an empty row at each end.
        listView.addHeaderView(new View(this));
        listView.addFooterView(new View(this));

        topBarView.config("地址管理");
        // Registered here so onEventMainThread receives the edit and empty events on the main
        // thread.
        eventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        if (Check.compareString(event.getTag(), "GET_ADDRESS_ID")) {
            loadData(true, false);
        } else if (Check.compareString(event.getTag(),
                "ADDRESS_EMPTY")) {
            emptyMsg.setText("您还没有收货地址哦~");
            showEmptyBtn("添加收货地址", this);
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        return params;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The empty-state button and the add row both open the edit form for a new address.
            case R.id.empty_btn:
            case R.id.llayout_add_address:
                ac.addBeginAppPV("an_llg_address_add");
                MobclickAgent.onEvent(activity, "an_llg_address_add");
                UIHelper.jumpToForResult(this, AddressEditActivity.class, 100);
                break;
        }
    }

    @Override
    public void loadData(boolean clear, boolean isbackground) {
        // Clearing restarts at page 1 and clears last_id; otherwise the page advances, e.g. from 2
        // to 3.
        currentPage = clear ? 1 : ++currentPage;
        last_id = clear ? "" : last_id;
        // Default params are rebuilt for every request, then passed through onGetRequestParams,
        // which returns them unchanged.
        params = BaseParams.getDefaultParams();
        params = onGetRequestParams(params);
        AppRequest.buildRequest(onGetDataUrl(), params, onGetDataType(),
                resultCallback(clear, onGetDataUrl(), isbackground));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add form returns result code 100 for request code 100.
        if (requestCode == 100 && resultCode == 100) {
            loadData(true, false);
        }
    }
}
