/*
 * Shows the people a chosen user follows as a paged list, built on the base list fragment, which
 * calls back here for the request URL, parameters and Gson type and then hands each parsed page to
 * onSuccessCallBack. onViewReady must run first: it fixes targetUserId from the "t_user_id"
 * argument (else from ac.getUserId_2()) and registers on the event bus. A PostsEvent whose action
 * is FOLLOW_USER triggers a reload. Pages are merged into the relationships list, which is also
 * the list tapped items are looked up in.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.RelationshipInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanMyPostActivity;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanTaPostActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanFollowFansAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinliquanTaFollowFragment extends BaseListFragment {

    /**
     * Holds every page loaded so far; a refresh empties it and later pages append. The adapter is
     * given this same list.
     */
    public List<RelationshipInfo> relationships = new ArrayList<>(50);
    /**
     * Stays empty until onViewReady sets it, and is sent as "t_user_id" on every request.
     */
    public String targetUserId = "";

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanFollowFansAdapter(activity);
    }

    /**
     * Only fires after onViewReady has registered this fragment. Other PostsEvent actions are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        if (Check.compareString(PostsEvent.FOLLOW_USER, event.action)) {
            loadData(true, false);
        }
    }

    /**
     * Returns the index of the first entry whose user id matches, or -1 if none does. The loop
     * bound comes from the adapter's data size, while entries are read from relationships at the
     * same index.
     */
    public int getPosition(String userId) {
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (Check.compareString(userId, relationships.get(i).getUser_id()))
                return i;
        }
        return -1;
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // parse a BaseResult that wraps a RelationshipInfo list.
        return new TypeToken<BaseResult<List<RelationshipInfo>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_RELATIONSHIP;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("user_id", ac.getUserId_2());
        params.put("t_user_id", targetUserId);
        params.put("type", "1");
        // currentPage is sent as text, so the server returns only that page.
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes relationships directly, since this list has no header row.
        String user_id = relationships.get(position).getUser_id();
        // A tap on the entry equal to ac.getUserId_2() opens that user's own post screen, which
        // needs no arguments. Any other entry opens the other-user screen, keyed by "t_user_id".
        if (user_id.equals(ac.getUserId_2()))
            UIHelper.jumpTo(activity, LinliquanMyPostActivity.class);
        else {
            Bundle bundle = new Bundle();
            bundle.putString("t_user_id", user_id);
            UIHelper.jumpTo(activity, LinliquanTaPostActivity.class, bundle);
        }
    }


    @Override
    public void onSuccessCallBack(Object data, boolean refresh, String url) {
        List<RelationshipInfo> cachedFollows = (List<RelationshipInfo>) data;
        // Example: a refresh returning 20 items leaves 20 entries. A following load-more of 20
        // makes 40.
        if (refresh)
            relationships.clear();

        relationships.addAll(cachedFollows);
        adapter.setDatas(relationships);
    }


    @Override
    public void onViewReady() {
        super.onViewReady();
        mBundle = getArguments();
        // With no arguments, the request falls back to ac.getUserId_2() as the target.
        if (mBundle != null)
            targetUserId = mBundle.getString("t_user_id");
        else
            targetUserId = ac.getUserId_2();
        // Registration is needed for onEventMainThread to receive follow events.
        eventBus.register(this);
        emptyMsg.setText("Ta还没有关注任何人");
        isLoadingCache = true;
    }


}
