/*
 * Shows the tracking steps of one shipment for an order. A LogisticsList passed in the arguments
 * is drawn at once. The express-info request, sent with the order number and module, then returns
 * every shipment of the order, and the entry at index is drawn again. initLoading is the one
 * render path for both sources: it fills the header with the tracking number and carrier and
 * copies the step list into the adapter. The header exists only if a LogisticsList came in the
 * arguments, and load-more is turned off.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.LogisticsInfo;
import com.lorvatia.net.linlibang.app.model.LogisticsList;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.OrderLogisticsListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OrderLogisticsListFragment extends BaseListFragment {
    /**
     * Copy of the current shipment's steps that the adapter shows; it is cleared and refilled on
     * each render.
     */
    public ArrayList<LogisticsInfo> logisticsInfos = new ArrayList<>();//物流信息数组
    public LogisticsList logisticsList;//物流总信息
    /**
     * Position of the shipment to show in the reply; it must be a valid index into the returned
     * list.
     */
    public int index = 0;//物流索引
    /**
     * Header text views; they stay null unless onViewReady inflated a header.
     */
    public TextView expressSnView;
    public TextView expressView;
    public String orderSn = "";//订单编号
    /**
     * Defaults to "1"; sent with the request through MallApi.mallParams.
     */
    public String module = "1";//模型
    public OrderLogisticsListAdapter logisticsAdapter;//物流列表适配器

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // No base adapter is supplied; onListReady installs logisticsAdapter on the list view
        // itself.
        return null;
    }

    @Override
    public Type onGetDataType() {
        // The reply body is a list of shipments for the whole order, not the steps of one
        // shipment.
        return new TypeToken<BaseResult<ArrayList<LogisticsList>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_EXPRESS_INFO;
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        if (Check.compareString(url, URLs.LINLIMALL_EXPRESS_INFO)) {
            ArrayList<LogisticsList> logistics = (ArrayList<LogisticsList>) data;
            // An empty or missing reply leaves whatever the bundled data already drew on screen.
            if (Check.isEmpty(logistics)) {
                return;
            }
            // Example: with index 1 and three shipments returned, the second shipment replaces the
            // bundled one before the redraw.
            logisticsList = logistics.get(index);//物流总信息
            // Header views exist only if a logisticsList came in the bundle; initLoading skips
            // them otherwise.
            initLoading();
        }

    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // Starts from the module's base parameters and adds the order number.
        HttpParams httpParams = MallApi.mallParams(module);
        httpParams.put("order_sn", orderSn);
        return httpParams;
    }

    @Override
    public void onListReady() {
        super.onListReady();
        logisticsAdapter = new OrderLogisticsListAdapter(activity);
        listView.setAdapter(logisticsAdapter);
        // The whole route arrives in one reply, so paging is switched off.
        mRefreshLayout.setIsLoadingMoreEnabled(false);
        // Renders the bundled data at once, if any, before the network reply replaces it.
        if (logisticsList != null) {
            initLoading();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            logisticsList = (LogisticsList) mBundle.getSerializable("logisticsList");//物流总信息
            orderSn = mBundle.getString("order_sn");
            index = mBundle.getInt("index");
            // A missing index reads as 0, so the first shipment is shown; a missing module falls
            // back to "1".
            module = mBundle.getString("module", "1");
        }
        // With no bundled list no header is added, and initLoading then leaves the header views
        // unset.
        if (logisticsList == null) {
            return;
        }
        // Inflated without a parent; bindHeaderViews keeps its two text views in fields for
        // initLoading.
        View view = View.inflate(activity, R.layout.logistics_header, null);
        bindHeaderViews(view);
        listView.addHeaderView(view);
    }

    /**
     * 初始化布局
     */
    private void initLoading() {
        if (expressSnView != null) {
            // expressView is bound in the same call as expressSnView, so one null check covers
            // both.
            expressSnView.setText("订单编号：  " + logisticsList.info.express_sn);
            expressView.setText("承运公司：  " + logisticsList.info.express);
        }
        ArrayList<LogisticsInfo> list = logisticsList.list;//物流信息
        // A shipment without a step list shows the empty state but leaves the previous steps in
        // the adapter, because they are cleared only on this branch.
        if (list != null) {
            logisticsInfos.clear();
            logisticsInfos.addAll(list);
            logisticsAdapter.setList(logisticsInfos);
            logisticsAdapter.notifyDataSetChanged();
        } else {
            onEmpty();
        }
    }

    @Override
    public void init() {

    }

    /**
     * 绑定头部
     *
     * @param view 头部视图
     */
    private void bindHeaderViews(View view) {
        expressSnView = (TextView) view.findViewById(R.id.express_sn);//订单编号
        expressView = (TextView) view.findViewById(R.id.express);//承运公司
    }
}
