/*
 * Shows the current user's private-message conversations for one business value taken from the
 * launching bundle. loadData sends default params plus business to the message-list URL. A
 * successful response goes, with the user id and business, through DBManager.initChatList, and the
 * list it returns fills the adapter. An empty response makes the same call with no server list and
 * shows local rows. Tapping a row opens ChatDetailsActivity for a result, and coming back reloads
 * from page one. A long press offers to delete that conversation's stored details.
 */
package com.lorvatia.net.linlibang.app.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.model.ChatList;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.ChatListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class ChatListActivity extends BaseListActivity implements AdapterView.OnItemLongClickListener {

    /**
     * Read from the bundle in onViewReady. It is sent as the business request parameter, passed to
     * the adapter and DBManager, and forwarded to the detail screen.
     */
    public String business;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new ChatListAdapter(this, business);
    }

    @Override
    public void loadData(boolean isPullDown, boolean isCache) {
        // A pull-down restarts at page 1 and clears last_id. Any other load pre-increments
        // currentPage (for example 2 becomes 3) and keeps last_id.
        currentPage = isPullDown ? 1 : ++currentPage;
        last_id = isPullDown ? "" : last_id;
        params = BaseParams.getDefaultParams();
        // Defaults are built first so that onGetRequestParams adds business on top of them.
        params = onGetRequestParams(params);
        // The URL and parse type come from the overrides below, and isPullDown, the URL and
        // isCache are handed to the base class's callback factory.
        AppRequest.buildRequest(onGetDataUrl(), params, onGetDataType(), resultCallback(isPullDown, onGetDataUrl(), isCache));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when opening ChatDetailsActivity. The list is
        // reloaded from page 1 without cache whatever resultCode comes back.
        if (requestCode == 1)
            loadData(true, false);
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isRefresh, fromCache, url);
        // With no server data, null is passed in place of a server list so the rows come only from
        // local storage for this user and business.
        List<ChatList> chatLists = DBManager.initChatList(this, null, ac.getUserId_2(), business);
        // The empty state is shown only when the local list is empty too; otherwise local rows are
        // displayed.
        if (Check.isEmpty(chatLists))
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            adapter.addNewDatas(chatLists);
        }
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // response as a BaseResult holding a List of ChatList.
        return new TypeToken<BaseResult<List<ChatList>>>(){}.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.MESSAGE_GET_MESSAGE_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("business", business);
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle mBundle = new Bundle();
        ChatList chatList = (ChatList) adapter.getItem(position);
        // Picks the other participant. If the sender id equals the current user's id, the receiver
        // id is used; otherwise the sender id is used.
        String fromId = chatList.getSender_id().equals(ac.getUserId_2()) ? chatList.getReceiver_id() : chatList.getSender_id();
        mBundle.putString("fromid", fromId);
        mBundle.putString("business", business);
        mBundle.putString("title", chatList.getFull_name());
        // goods_id is forwarded for every business value except "8".
        if(!business.equals("8")){
            mBundle.putString("goods_id", chatList.getGoods_id());
        }
        // Request code 1 triggers the reload in onActivityResult.
        UIHelper.jumpToForResult(this, ChatDetailsActivity.class, mBundle, 1);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Nothing is deleted until the dialog listener runs, and it uses the position captured at
        // the time of the long press.
        DialogHelper.showDialog1(this, "是否删除该聊天记录", "取消", "删除", null, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                ChatList chatList = (ChatList) adapter.getItem(position);
                // Uses the same other-participant rule as onItemClick, so deletion targets the
                // conversation that a tap on this row would open.
                String fromId = chatList.getSender_id().equals(ac.getUserId_2()) ? chatList.getReceiver_id() : chatList.getSender_id();
                // Stored chat details are removed by user id, other party, goods id and business
                // before the row leaves the adapter.
                DBManager.deleteChatDetails(context, ac.getUserId_2(), fromId, ((ChatListAdapter) adapter).getItem(position).getGoods_id(), business);
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
                // Removing the last remaining row switches the view to the empty state.
                if (adapter.getCount() == 0)
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                dialog.dismissWithAnimation();
            }
        });
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onSuccessCallBack(Object info, boolean isRefresh, String url) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // Server rows are passed through DBManager.initChatList with the user id and business, and
        // the list it returns is what gets displayed, not the raw response.
        List<ChatList> chatLists = DBManager.initChatList(this, (List<ChatList>) info, ac.getUserId_2(), business);
        adapter.addNewDatas(chatLists);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("私信我的");
        emptyMsg.setText("还没有任何人私信您");
        // Load-more paging is switched off, which leaves pull-down refresh as the way to reload.
        mRefreshLayout.setIsLoadingMoreEnabled(false);
        listView.setOnItemLongClickListener(this);
        if (mBundle != null) {
            business = mBundle.getString("business");
        }
    }
}
