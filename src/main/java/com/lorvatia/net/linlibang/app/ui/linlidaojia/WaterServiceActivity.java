/*
 * Lists the bottled-water packages for the user's estate as one list without paging. The request
 * goes to Deliver/packageList with estate_id. Each answer that has data is parsed into
 * WaterServiceList, and its items are added to serviceList, which the adapter renders with
 * WaterServiceView. The no-data placeholder set up in onViewReady shows when the answer is empty.
 */
package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.WaterServiceList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.WaterServiceView;
import com.lidroid.xutils.http.RequestParams;

public class WaterServiceActivity extends ReconstructListActivity {

    /**
     * Backing list shared with the adapter built in getBaseListAdapter. This code only ever
     * appends to it, so the adapter always sees the same list object.
     */
    private WaterServiceList serviceList = new WaterServiceList();

    @Override
    protected void onViewReady() {
        super.onViewReady();
        topbar.config("桶装水");
        no_data_iv.setImageResource(R.drawable.no_water);
        no_data_msg.setText("小邦在寻找优质实惠的桶装水哦，敬请期待~");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void configListView() {
        super.configListView();
        // Paging and pull-down refresh are both off, so the list shows what the data request
        // returns.
        listView.isEnabledLoadingMore(false);
        listView.isEnabledPullDownRefresh(false);
    }

    @Override
    protected void onGetRequestParms(RequestParams params) {
        params.addBodyParameter("estate_id", ac.estateId);
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        return new BaseListAdapter(listView, this, serviceList,
                WaterServiceView.class);
    }

    @Override
    protected String onGetDataUrl() {
        return Func.getApiUrl("Deliver/packageList", params);
    }

    @Override
    protected void onSuccessCallBack(String result, boolean isRepeat)
            throws AppException {
        WaterServiceList waterServiceList = WaterServiceList.parse(result);
        // An answer with data is added to the existing items rather than replacing them, and the
        // adapter is notified; isRepeat is not consulted. An empty answer only shows the
        // placeholder and leaves the list as it was.
        if (waterServiceList.isHasData()) {
            ll_no_data.setVisibility(View.INVISIBLE);
            serviceList.getData().addAll(waterServiceList.getData());
            adapter.notifyDataSetChanged();
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }
}
