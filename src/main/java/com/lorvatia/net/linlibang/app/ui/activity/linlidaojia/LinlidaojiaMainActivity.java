/*
 * Loads the neighbourhood services list from DELIVER_INDEX through BaseListActivity, parsing it as
 * BaseResult<LinlidaojiaMain> with no extra parameters. onSuccessCallBack flattens the response
 * into one banner list: water banner, then business banners, then express banner. The adapter
 * shows that list under a header with the user's estate name. onItemClick maps list positions back
 * to that order to choose the water order screen, the express screen or a web page.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linlidaojia;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.LinlidaojiaMain;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.LinlidaojiaMainAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 邻里到家
 */
public class LinlidaojiaMainActivity extends BaseListActivity {
    public View headerView;
    public TextView estateNameText;

    public LinlidaojiaMain mainData;
    public ArrayList<LinlidaojiaMain.Banner> banners;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinlidaojiaMainAdapter(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The header takes position 0, so banner i sits at position i + 1, and the water banner,
        // when present, is at 1. E.g. with water, two business banners and express, the list size
        // is 4: position 1 is water, 2 and 3 are business, and 4 is express.
        if (mainData.getWater_banner() != null && position == 1) { //送水服务
            ac.addBeginAppPV("an_lldj_water_book");
            MobclickAgent.onEvent(activity, "an_lldj_water_book");
            Bundle bundle = new Bundle();
            bundle.putString("phone", mainData.getWater_phone());
            UIHelper.jumpTo(context, LinlidaojiaOrderWaterActivity.class, bundle);
        } else if (mainData.getExpress_banner() != null && position == banners.size()) { //快递服务
            Bundle bundle = new Bundle();
            bundle.putString("phone", mainData.getEms_phone());
            UIHelper.jumpTo(context, LinlidaojiaBusinessActivity.class, bundle);
        } else { //商家服务
            // position - 1 turns the list position into a banner index, because of the header.
            ac.addBeginAppPV("an_lldj_" + banners.get(position - 1).getId());
            MobclickAgent.onEvent(activity, "an_lldj_" + banners.get(position - 1).getId());
            Bundle bundle = new Bundle();
            bundle.putString("title", banners.get(position - 1).getContent());
            bundle.putString("url", banners.get(position - 1).getValue());
            UIHelper.jumpTo(this, WebViewActivity.class, bundle);
        }
    }

    @Override
    public Type onGetDataType() {
        // An anonymous TypeToken subclass keeps the generic type so Gson can build
        // LinlidaojiaMain.
        return new TypeToken<BaseResult<LinlidaojiaMain>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.DELIVER_INDEX;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        return params;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("邻里到家");
        emptyMsg.setText("暂无相关服务");
        headerView = View.inflate(this, R.layout.linlidaojia_main_head, null);
        estateNameText = (TextView) headerView.findViewById(R.id.txt_estate_name);
        // The header shows the estate from the logged-in user's info.
        estateNameText.setText("当前小区是:  " + ac.getUserInfo().getEstate_name());

        listView.setBackgroundResource(R.color.white);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px20dp));
        // A header added with isSelectable false takes no taps, yet it still shifts banner
        // positions by one.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(new View(this));
        mRefreshLayout.setPullDownRefreshEnable(true);
        isLoadingCache = true;
    }

    @Override
    public void onSuccessCallBack(Object bean, boolean isRefresh, String url) {
        mainData = (LinlidaojiaMain) bean;
        // A fresh list on each response means a pull-down refresh replaces the old banners instead
        // of adding to them.
        banners = new ArrayList<>();
        if (mainData.getWater_banner() != null) {
            // This is the first insertion, so index 0 puts the water banner at the head of the
            // list.
            banners.add(0, mainData.getWater_banner());
        }
        if (mainData.getBusiness_banner() != null) {
            banners.addAll(mainData.getBusiness_banner());
        }
        if (mainData.getExpress_banner() != null) {
            banners.add(mainData.getExpress_banner());
        }
        adapter.setDatas(banners);
    }
}
