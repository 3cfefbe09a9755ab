/*
 * Shows the message center as a single list with no pull-down and no load-more, loaded by the base
 * list fragment from the MESSAGE_CENTER URL as the type given by onGetDataType. Tapping an entry
 * asks the server to ignore it, sets that entry's count in the shared message info to zero, posts
 * a USER_MESSAGE_NUM event and then jumps to the entry's target. This fragment receives that same
 * event too and redraws its list.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.MessageCenterBean;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.MessageNotificationAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 系统通知
 */
public class MessageNotificationFragment extends BaseListFragment {

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new MessageNotificationAdapter(getContext());
    }

    @Override
    public String onGetDataUrl() {
        return URLs.MESSAGE_CENTER;
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass lets Gson keep the generic
        // BaseResult<MessageCenterBean> type at runtime.
        return new TypeToken<BaseResult<MessageCenterBean>>() {
        }.getType();
    }

    @Override
    public void assignViews(View rootView) {
        super.assignViews(rootView);
        mRefreshLayout.setIsLoadingMoreEnabled(false);
        mRefreshLayout.setPullDownRefreshEnable(false);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        if (Check.compareString(event.getTag(), "USER_MESSAGE_NUM")) {
            // Redraws the rows, including after this fragment's own post in onItemClick.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccessCallBack(Object result, boolean isRefresh, String url) {
        if (TextUtils.equals(url, URLs.MESSAGE_CENTER)) {
            MessageCenterBean bean = (MessageCenterBean) result;
            bindMessages(bean);

        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        // An empty result from the ignore call is passed over, so base empty handling applies only
        // to the message list.
        if (!TextUtils.equals(url, URLs.USER_IGNoreGETMESSAGE)) {
            super.onEmptyCallBack(result, isRefresh, fromCache, url);
        }
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position is used directly, with no header offset.
        JumpInfo info = (JumpInfo) adapter.getItem(position);
        //调用忽略消息方法
        CommonApi.ignoreUserMessage(info.getContent(), resultCallback(URLs.USER_IGNoreGETMESSAGE, false));
        UserMessageNumInfo messageInfo = ac.getMessageInfo();
        // Counts are indexed by row position and are changed only when the list has an entry for
        // that row; position 2, for example, needs a size of at least 3.
        if (null != messageInfo && messageInfo.getMessage_num() != null && messageInfo.getMessage_num().size() >= (position + 1)) {
            messageInfo.getMessage_num().set(position, "0");
            eventBus.post(new CommonEvent("USER_MESSAGE_NUM", messageInfo));
        }

        ac.jump(context, info);

    }

    private void bindMessages(MessageCenterBean messageCenterBean) {

        // Replaces the adapter's data with the new message list.
        adapter.setDatas(messageCenterBean.getList());//放入适配器
    }
}
