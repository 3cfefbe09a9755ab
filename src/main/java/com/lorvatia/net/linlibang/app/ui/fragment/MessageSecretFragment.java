/*
 * Shows the private-message conversation list, asking the server for business types 8 and 7 but
 * always drawing the list from the local database. A successful response is first written to the
 * database through DBManager. The success, empty and error callbacks all reload from the database,
 * so saved conversations still show when the request returns nothing or fails. The list is then
 * stable-sorted so conversations with unread messages come first. Reloads are also started by a
 * USER_MESSAGE_NUM event and by resuming after an unread conversation was opened.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.ChatList;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.ChatDetailsActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.ChatListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 私信页面
 */
public class MessageSecretFragment extends BaseListFragment {

    /**
     * Shared buffer: onSuccessCallBack replaces it, loadChatListFromDb clears and refills it, and
     * the adapter is given this same list.
     */
    public ArrayList<ChatList> chatLists = new ArrayList<>();
    /**
     * 未读消息是否被查看过
     */
    public boolean isUnreadOpened = false;
    /**
     * 该页面是否已停止过
     */
    public boolean isStopped = false;
    /**
     * 监听到的首页消息数是否改变
     */
    public boolean isMessageNumChanged = false;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new ChatListAdapter(getContext());
    }

    @Override
    public void loadData(boolean isFirst, boolean isSwipe) {
        super.loadData(isFirst, isSwipe);
        // startService runs only on first loads made while no USER_MESSAGE_NUM event has arrived.
        // The event handler sets isMessageNumChanged to true and this class never sets it back, so
        // event-driven reloads and any later first load skip the call.
        if (isFirst && !isMessageNumChanged) {
            isMessageNumChanged = false;
            startService();
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isRefresh, fromCache, url);
        // An empty server answer still shows the conversations saved in the database for this
        // user.
        loadChatListFromDb(chatLists);
    }

    @Override
    public void onErrorCallBack(boolean isFirst, String url, Exception e) {
        super.onErrorCallBack(isFirst, url, e);
        // When the request fails, the last saved list is shown from the database instead.
        loadChatListFromDb(chatLists);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent commonEvent) {
        if (Check.compareString(commonEvent.getTag(), "USER_MESSAGE_NUM")) {
            //说明收到了最新的消息
            isMessageNumChanged = true;
            // Reloads as a first load rather than a swipe refresh, so the list picks up the new
            // message.
            loadData(true, false);
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<List<ChatList>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.MESSAGE_GET_MESSAGE_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // Requests two business types in one comma-separated value; onItemClick handles type 8
        // differently from the rest.
        params.put("business", "8,7");
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle bd = new Bundle();
        ChatList chatList = (ChatList) adapter.getItem(position);
        // The unread count arrives as a string. A positive value marks that an unread chat was
        // opened, which lets onResume reload the list later.
        if (FormatUtil.parseInt(chatList.getUnread_count()) > 0) {
            isUnreadOpened = true;
        }
        String businessId = chatList.getBusiness();
        // The chat partner is whichever side is not the current user: if the sender id equals
        // ac.getUserId_2(), the receiver id is passed, otherwise the sender id.
        bd.putString("fromid", chatList.getSender_id().equals(ac.getUserId_2()) ? chatList.getReceiver_id() : chatList.getSender_id());
        bd.putString("business", businessId);
        bd.putString("title", chatList.getFull_name());
        // Business 8 conversations pass no goods id; every other business type passes goods_id to
        // the detail screen.
        if (!businessId.equals("8")) {
            bd.putString("goods_id", chatList.getGoods_id());
        }
        UIHelper.jumpTo(getContext(), ChatDetailsActivity.class, bd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after the page has gone through onStop and an unread chat was opened, as
        // when coming back from ChatDetailsActivity. Both flags are reset so the next resume does
        // not reload again.
        if (isStopped && isUnreadOpened) {
            isStopped = false;
            isUnreadOpened = false;
            loadData(true, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    @Override
    public void onSuccessCallBack(Object t, boolean isRefresh, String url) {
        // The response must be stored before loadChatListFromDb runs, because that method clears
        // the list it is given, which here is this same object.
        chatLists = (ArrayList<ChatList>) t;
        DBManager.initChatList(getContext(), chatLists, ac.getUserId_2());
        loadChatListFromDb(chatLists);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registering lets onEventMainThread receive USER_MESSAGE_NUM events.
        eventBus.register(this);
        emptyMsg.setText("还没有任何人私信您");
    }

    /**
     * 从数据库取出私信首页数据
     */
    private void loadChatListFromDb(ArrayList<ChatList> chatLists) {
        // The four-argument initChatList returns the conversations saved for the current user;
        // these replace the contents of the list that was passed in.
        List<ChatList> chatLists2 = DBManager.initChatList(getContext(), null, ac.getUserId_2(), "");
        chatLists.clear();
        chatLists.addAll(chatLists2);
        if (Check.isEmpty(chatLists)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            //排序
            Collections.sort(chatLists, new ChatListComparator(ChatListComparator.SORT_BY_UNREAD));
            adapter.setDatas(chatLists);
        }
    }

    /**
     * 私信首页排序类
     */
    public class ChatListComparator implements Comparator<ChatList> {

        //按未读数排序
        public static final String SORT_BY_UNREAD = "UNREAD";
        //按时间排序
        public static final String SORT_BY_TIME = "TIME";
        //排序的类型
        public String sortType;

        //排序类型
        public ChatListComparator(String sortType) {
            this.sortType = sortType;
        }

        /**
         * 比较两条消息的时间，越晚代表值越小
         */
        private int compareByTime(ChatList ml1, ChatList ml2) {
            int lastTime1 = FormatUtil.parseInt(ml1.getAdd_time());
            int lastTime2 = FormatUtil.parseInt(ml2.getAdd_time());
            // Later times sort first: with add_time 200 against 100, the result is 100 - 200 =
            // -100, so the first entry is placed before the second.
            return lastTime2 - lastTime1;
        }

        /**
         * 按照未读数排序，有未读的排在没有未读的前面
         */
        private int compareByUnread(ChatList ml1, ChatList ml2) {
            int nums1 = FormatUtil.parseInt(ml1.getUnread_count());
            int nums2 = FormatUtil.parseInt(ml2.getUnread_count());
            // Only whether a count is above zero matters: counts 5 and 1 compare equal, while 1
            // against 0 returns -1.
            if (nums1 > 0 && nums2 <= 0) {
                return -1;
            } else if (nums2 > 0 && nums1 <= 0) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(ChatList lhs, ChatList rhs) {
            if (Check.compareString(sortType, ChatListComparator.SORT_BY_UNREAD)) {
                return compareByUnread(lhs, rhs);
            } else if (Check.compareString(sortType, ChatListComparator.SORT_BY_TIME)) {
                return compareByTime(lhs, rhs);
            } else {
                return 0;
            }
        }
    }
}
