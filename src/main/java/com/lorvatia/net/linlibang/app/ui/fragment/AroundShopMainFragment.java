/*
 * Lists nearby shops for one category inside an AroundShopMainActivity, loading pages from
 * URLs.AROUND_LISTSHOP into an AroundListShopAdapter. The base list fragment calls these hooks for
 * the adapter, URL, result type and request parameters. Most hooks read the shop type, distance
 * and contact phone from mainActivity, which onViewReady assigns from the host activity. A
 * refreshed page replaces the list and later pages append to it. Tapping a row opens that shop's
 * details, and the empty state offers a button that opens the call-phone dialog for the contact
 * number.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.DPIUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.AroundListShop;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.AroundShopDetailsActivity;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.AroundShopMainActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.AroundListShopAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class AroundShopMainFragment extends BaseListFragment {

    /**
     * Sent as category_id; onViewReady reads it from the fragment arguments, and it is null if
     * that key is absent.
     */
    public String categoryId;
    /**
     * Assigned in onViewReady only when the host activity is an AroundShopMainActivity; supplies
     * type, distance and contact phone for requests and the empty state.
     */
    public AroundShopMainActivity mainActivity;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new AroundListShopAdapter(mainActivity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the empty-state button, wired to this fragment through showEmptyBtn, opens the call
        // dialog; every click still reaches the base handler first.
        if (v.getId() == R.id.empty_btn) {
            ShowHelper.showCallPhoneDialog(mainActivity, mainActivity.getContact().phone);
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // The message is rebuilt on each empty result so it shows the contact phone the host
        // activity currently reports.
        emptyMsg.setText("小邦还在收集商家信息~\n" +
                "推荐商家请联系 " + mainActivity.getContact().phone);
        showEmptyBtn("立即联系", this);
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the full generic type, so the response parses as
        // a BaseResult wrapping a list of shops.
        return new TypeToken<BaseResult<List<AroundListShop>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.AROUND_LISTSHOP;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("type", mainActivity.getType());
        params.put("category_id", categoryId);
        params.put("page", currentPage + "");
        params.put("max_distance", mainActivity.getDistance());
        // Only type "2" sends real coordinates from ac; any other type still sends latitude and
        // longitude keys, but as empty strings.
        if ("2".equals(mainActivity.getType())) {
            params.put("latitude", ac.latitude + "");
            params.put("longitude", ac.longitude + "");
        } else {
            params.put("latitude", "");
            params.put("longitude", "");
        }
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // The row position indexes the adapter directly to find the tapped shop.
        AroundListShop model = (AroundListShop) adapter.getItem(position);
        Bundle args = new Bundle();
        args.putString("shop_id", model.id);
        UIHelper.jumpTo(mainActivity, AroundShopDetailsActivity.class, args);
    }

    @Override
    public void onSuccessCallBack(Object t, boolean refresh, String url) {
        // Responses from any other URL are ignored here.
        if (url.equals(URLs.AROUND_LISTSHOP)) {
            List<AroundListShop> datas = (List<AroundListShop>) t;
            // A refresh clears the adapter and then adds page one; otherwise the page is appended,
            // so page 2 follows page 1's rows.
            if (refresh) {
                adapter.clear();
                adapter.addNewDatas(datas);
            } else {
                adapter.addMoreDatas(datas);
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        Bundle args = getArguments();
        // getArguments() must return a bundle here, because it is read without a null check.
        categoryId = args.getString("category_id");
        FragmentActivity context = getActivity();
        if (context instanceof AroundShopMainActivity) {
            mainActivity = (AroundShopMainActivity) context;
        }
        emptyMsg.setText("小邦还在收集商家信息~\n" +
                "推荐商家请联系 " + mainActivity.getContact().phone);
        showEmptyBtn("立即联系", this);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(),
                R.color.c_dadada)));
        listView.setDividerHeight(DPIUtils.Dp2Px(context, 0.5f));
        isLoadingCache = true;
    }

    public void refreshData(boolean isRefresh) {
        // Passes isRefresh straight to loadData: with true the success callback replaces the rows,
        // and with false it appends them.
        loadData(isRefresh, true);
    }
}
