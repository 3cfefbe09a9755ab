package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.MallMessage;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMallDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.MallMessageAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 商城订单消息：点开一条即标为已读并进入订单详情
 */
public class MallMessageActivity extends BaseListActivity {
    public String module = "1";
    public ArrayList<MallMessage> messages = new ArrayList<>();

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new MallMessageAdapter(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            module = mBundle.getString("module", "1");
        }
        topBarView.config("消息");
        emptyMsg.setText("您还没有消息哦");
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<MallMessage>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_GET_MESSAGE;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params = MallApi.mallParams(module);
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        if (isRefresh) {
            messages.clear();
        }
        messages.addAll((ArrayList<MallMessage>) data);
        adapter.setDatas(messages);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (position < 0 || position >= messages.size()) {
            return;
        }
        MallMessage message = messages.get(position);
        MallApi.readedMessage(module, message.message_id, ResultCallback.CALLBACK_DEFAULT);
        Bundle bundle = new Bundle();
        bundle.putString("order_id", message.order_id);
        bundle.putString("module", message.module);
        UIHelper.jumpTo(this, OrderMallDetailActivity.class, bundle);
    }
}
