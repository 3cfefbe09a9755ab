/*
 * Lists the vehicles bound to the user, page by page, on top of BaseListActivity. The base class
 * fetches each page from onGetDataUrl with the params from onGetRequestParams, parses it into the
 * type from onGetDataType and passes the list to onSuccessCallBack. The adapter then either
 * replaces or extends its data. Both the empty-state button and the top-bar add button open the
 * binding screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.VehicleInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.SmartParkManagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class SmartParkManagerActivity extends BaseListActivity {


    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("车辆管理");
        emptyMsg.setText("您还没有车辆绑定记录哦");
        showEmptyBtn("去绑定车辆", this);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this,R.color.c_f2f2f2)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px20dp));
        View headerView = new View(activity);
        // With a header added, ListView positions in item callbacks are shifted by one from
        // adapter positions.
        listView.addHeaderView(headerView);
    }


    @Override
    public String onGetDataUrl() {
        return URLs.LINLISMARTPARK_INDEX_GETVEHICLEINFO;
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the generic type, so the parser yields
        // List<VehicleInfo> inside BaseResult.
        return new TypeToken<BaseResult<List<VehicleInfo>>>() {
        }.getType();
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new SmartParkManagerAdapter(activity);
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // currentPage is kept by the base class; it is sent as a string.
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onSuccessCallBack(Object result, boolean isGuide, String url) {
        List<VehicleInfo> datas = (List) result;
        // When isGuide is true, the list is replaced and the add button is put in the top bar.
        // Otherwise the page is appended to the data already shown.
        if (isGuide) {
            topBarView.configRight(R.mipmap.btn_addcoupon,this);
            adapter.addNewDatas(datas);
        } else {
            adapter.addMoreDatas(datas);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The empty-state button and the top-bar button both lead to the binding screen.
            case R.id.empty_btn:
            case R.id.right_ll_btn_right:
                UIHelper.jumpTo(this, SmartParkBindingActivity.class);
                break;
        }
    }
}
