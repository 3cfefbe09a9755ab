/*
 * Common base for the delivery order lists. It requests pages of LINLIMALL_LIST_ORDER for one
 * order_status with module 2, appends each page to orderMallLists, and hands that list to
 * OrderDaojiaListAdapter. Loading is lazy: setUserVisibleHint calls initPrepare the first time the
 * tab becomes visible, and one second later sets isComeBack so that each later onResume reloads
 * through init. Item clicks and subclasses open LinlidaojiaOrderDetailActivity with the order id
 * and this list's status. An empty result shows a button that leads to the water-ordering screen.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.linlidaojia.LinlidaojiaOrderDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.linlidaojia.LinlidaojiaOrderWaterActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.OrderDaojiaListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 此类为“到家”中列表的基类
 */

public class OrderDaojiaListBaseFragment extends BaseListFragment {
    /**
     * Empty until a subclass copies it from its arguments. It is sent with every request and
     * passed to both the adapter and the detail page.
     */
    public String order_status = "";
    /**
     * Collects all loaded pages. Subclasses edit it in place and then call notifyDataSetChanged.
     */
    public ArrayList<OrderMallInfo> orderMallLists = new ArrayList<>();
    public String order_sn = "";
    public String module = "2";
    /**
     * Set to true by the delayed runnable in setUserVisibleHint and never cleared in this class.
     */
    public boolean isComeBack = false;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new OrderDaojiaListAdapter(context, order_status, module);
    }

    public void jumpToDetail(String order_id) {
        Bundle bd = new Bundle();
        bd.putString("order_id", order_id);
        bd.putString("order_status", order_status);
        UIHelper.jumpTo(activity, LinlidaojiaOrderDetailActivity.class, bd);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        showEmptyBtn("订水", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpTo(context, LinlidaojiaOrderWaterActivity.class);
            }
        });
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<OrderMallInfo>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_LIST_ORDER;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // currentPage comes from BaseListFragment. The module is always sent as the literal "2",
        // whatever the module field holds.
        params.put("page", "" + currentPage);
        params.put("order_status", order_status);
        params.put("module", "2");
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        int pos = position;
        // Position 0 is the header added by setListBaseHeader, so data rows start at 1: position 3
        // opens orderMallLists.get(2).
        if (pos < 1) {
            return;
        }
        if (!Check.isEmpty(orderMallLists)) {
            jumpToDetail(orderMallLists.get(pos - 1).order_id);
        }
    }

    @Override
    public void onListReady() {
        super.onListReady();

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("onPause调用了");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isComeBack) {
            Logger.e("onResume初始化调用了");
            init();
        }
    }

    @Override
    public void onSuccessCallBack(Object t, boolean isFirst, String url) {
        if (url.equals(URLs.LINLIMALL_LIST_ORDER)) {
            ArrayList<OrderMallInfo> list = (ArrayList<OrderMallInfo>) t;
            if (list != null) {
                // A first load replaces the earlier rows, while a later page is appended, so page
                // 2 extends page 1.
                if (isFirst) {
                    orderMallLists.clear();
                }
                orderMallLists.addAll(list);
                adapter.setDatas(orderMallLists);
            } else {
                // A null list shows the empty state with its order-water button.
                onEmpty();
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        emptyMsg.setText("您还没有相关订单哦");
        setListBaseHeader();
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.d_f2f2f2));
        listView.setDividerHeight(intSpace20);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        fragmentVisibe = isVisibleToUser;
        if (fragmentVisibe && isFirstVisible) {
            isFirstVisible = false;
            // isComeBack is set one second later, so only onResume calls made after that delay
            // reload through init; initPrepare starts the first load right away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.e("isComeBack更改调用了");
                    isComeBack = true;
                }
            }, 1000);
            // Runs only the first time the tab becomes visible; later visibility changes just
            // update fragmentVisibe.
            initPrepare();
        }
    }
}
