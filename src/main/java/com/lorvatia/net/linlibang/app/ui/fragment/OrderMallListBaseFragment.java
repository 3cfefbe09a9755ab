/*
 * Shared base for the mall order list tabs. It loads pages of orders filtered by status and module
 * from one list URL, merges them into orderMallLists, feeds the adapter, and opens an order's
 * detail screen when a row is tapped. Subclasses register on the event bus and edit orderMallLists
 * in place when an order changes elsewhere. Reloading on resume is held back until about a second
 * after the tab first becomes visible, through isComeBack, so the first display does not trigger a
 * second load.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMallDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.OrderMallListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OrderMallListBaseFragment extends BaseListFragment {
    /**
     * Status filter sent with each request and passed to the adapter and the detail screen;
     * subclasses fill it from the "order_status" argument.
     */
    public String order_status = "";
    /**
     * Rows shown by the adapter: replaced on refresh, appended to on later pages in
     * onSuccessCallBack, and edited directly by the subclasses' event handlers.
     */
    public ArrayList<OrderMallInfo> orderMallLists = new ArrayList<>();

    /**
     * Number of the order currently being paid; subclasses set it from pay events.
     */
    public String order_sn = "";
    /**
     * In onEmpty, "1" sends the button to the mall main screen and any other value to the house
     * main screen; onViewReady overwrites it from the arguments.
     */
    public String module = "1";
    /**
     * Set true about a second after the tab is first visible; from then on onResume reloads the
     * list.
     */
    public boolean isComeBack = false;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new OrderMallListAdapter(context, order_status, module);
    }

    public void jumpToMallDetail(String order_id) {
        Bundle mBundle = new Bundle();
        mBundle.putString("module", module);
        mBundle.putString("order_id", order_id);
        mBundle.putString("order_status", order_status);
        UIHelper.jumpTo(activity, OrderMallDetailActivity.class, mBundle);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        showEmptyBtn("去逛逛", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Check.compareString(module, "1")) {
                    ac.jump(context, "mall.MallMainActivity", null);
                } else {
                    mBundle = new Bundle();
                    mBundle.putString("module", module);
                    UIHelper.jumpTo(activity, HouseMainActivity.class, mBundle);
                }
                // Closes the order screen after the jump, so pressing back does not return to the
                // empty list.
                AppManager.finishActivity(OrderMainActivity.class);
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
        // The page number is sent as a string; isRefresh in onSuccessCallBack then decides whether
        // the results replace or extend the list.
        params.put("page", "" + currentPage);
        params.put("order_status", order_status);
        params.put("module", "" + module);
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position 0 is the header added by setListBaseHeader, so rows are offset by one: position
        // 3 opens orderMallLists.get(2).
        if (position < 1) {
            return;
        }
        if (!Check.isEmpty(orderMallLists)) {
            jumpToMallDetail(orderMallLists.get(position - 1).order_id);
        }
    }

    @Override
    public void onListReady() {
        super.onListReady();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first display isComeBack is still false, so only later resumes reload through
        // init.
        if (isComeBack) {
            Logger.e("onResume初始化调用了");
            init();//返回时刷新数据
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        fragmentVisibe = isVisibleToUser;
        // Runs once: the first time the tab becomes visible it clears isFirstVisible, starts the
        // initial load through initPrepare, and enables reload-on-resume after a 1000 ms delay.
        if (fragmentVisibe && isFirstVisible) {
            isFirstVisible = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isComeBack = true;
                }
            }, 1000);
            initPrepare();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        emptyMsg.setText("您还没有相关订单哦");
        setListBaseHeader();
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.d_f2f2f2));
        listView.setDividerHeight(intSpace20);
        // Falls back to "1" when the argument is missing.
        module = getArguments().getString("module", "1");
    }

    @Override
    public void onSuccessCallBack(Object returnObj, final boolean isRefresh, String url) {
        if (url.equals(URLs.LINLIMALL_LIST_ORDER)) {
            // The cast matches the result type given by onGetDataType.
            ArrayList<OrderMallInfo> lists = (ArrayList<OrderMallInfo>) returnObj;
            // A null page shows the empty view and keeps the existing rows, while an empty
            // non-null page simply appends nothing.
            if (lists != null) {
                if (isRefresh) {
                    orderMallLists.clear();
                }
                orderMallLists.addAll(lists);
                // The adapter gets the same list instance that the event handlers later edit
                // before calling notifyDataSetChanged.
                adapter.setDatas(orderMallLists);
            } else {
                onEmpty();
            }
        }
    }
}
