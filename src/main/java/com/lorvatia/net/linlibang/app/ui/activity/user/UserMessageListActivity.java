/*
 * Message list screen built on BaseListActivity's hooks: the response type, the LINLI_MESSAGE URL,
 * the request parameters and the adapter. The intent extra "type" is stored in listType, which is
 * sent as a parameter and chooses the adapter flag, the empty-state text and what a tap does. The
 * intent "title" becomes the top bar text. Results replace the adapter data in full.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.MallMessage;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.EstatePayMainActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.UserMessageListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class UserMessageListActivity extends BaseListActivity {
    public String listType;

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<List<MallMessage>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLI_MESSAGE;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The user id comes from getUserId_2, and listType is sent as the type.
        params.put("user_id", ac.getUserId_2());
        params.put("type", listType);
        return params;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // Only "property" passes true to the adapter; "smart_key" and every other type pass false.
        // Switching on a null listType would throw NullPointerException.
        switch (listType) {
            case "smart_key": // 智能门禁
                return new UserMessageListAdapter(this, false, listType);
            case "property": // 物业缴费账单
                return new UserMessageListAdapter(this, true, listType);
            default:
                return new UserMessageListAdapter(this, false, listType);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        String title = getIntent().getStringExtra("title");
        topBarView.config(title);
        topBarView.hideViewLine();
        listView.setBackgroundResource(android.R.color.white);
        listType = getIntent().getStringExtra("type");
        setListBaseHeader();
        // Types other than these two keep the default empty text.
        switch (listType) {
            case "smart_key": // 智能门禁
                emptyMsg.setText("您还没有智能门禁消息哦");
                break;
            case "property": // 物业缴费账单
                emptyMsg.setText("您还没有物业缴费账单消息哦");
                break;
        }
    }

    @Override
    public void onSuccessCallBack(Object result, boolean isRefresh, String url) {
        // The content state is forced on, and the received list replaces the adapter data.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        List<MallMessage> datas = (List<MallMessage>) result;
        adapter.setDatas(datas);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Only "property" items open EstatePayMainActivity, with no extras and whatever the
        // position; "smart_key" taps get only the base handling.
        switch (listType) {
            case "smart_key": // 智能门禁
                break;
            case "property": // 物业缴费账单
                UIHelper.jumpTo(context, EstatePayMainActivity.class);
                break;
        }
    }
}
