/*
 * Lists delivery records for the order whose id comes in the intent extra "order_id". Request
 * parameters come from MallApi.mallParams("2") rather than the params the base passes in. Each
 * success replaces the held list on a first load or extends it on later loads, then hands the
 * whole list to the adapter.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linlidaojia;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.LinlidaojiaWaterHistroy;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.LinlidaojiaWaterHistroyAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LinlidaojiaWaterHistroyActivity extends BaseListActivity {

    public ArrayList<LinlidaojiaWaterHistroy> histroyList;
    public LinlidaojiaWaterHistroyAdapter adapter;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // The list exists before any response, so the append branch in onSuccessCallBack always
        // has a target.
        this.histroyList = new ArrayList<>();
        return adapter = new LinlidaojiaWaterHistroyAdapter(this);
    }

    @Override
    public void onViewReady() {
        topBarView.config("送水记录");
        // Divider height 0 leaves the rows with no gap between them.
        listView.setDividerHeight(0);
    }

    @Override
    public String onGetDataUrl() {
        return URLs.DELIVER_GET_ORDER;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The params argument is not used; the request carries only this fresh set plus the order
        // id.
        HttpParams httpParams = MallApi.mallParams("2");
        httpParams.put("order_id", getIntent().getStringExtra("order_id"));
        return httpParams;
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<List<LinlidaojiaWaterHistroy>>>() {
        }.getType();
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean isFirstLoad, final String url) {
        if (Check.compareString(url, URLs.DELIVER_GET_ORDER)) {
            ArrayList<LinlidaojiaWaterHistroy> data = (ArrayList<LinlidaojiaWaterHistroy>) obj;
            // A first load swaps in the response list; later loads append, so pages of 10 and then
            // 10 give 20 rows.
            if (isFirstLoad) {
                this.histroyList = data;
            } else {
                this.histroyList.addAll(data);
            }
            adapter.setDatas(histroyList);
        }
    }
}
