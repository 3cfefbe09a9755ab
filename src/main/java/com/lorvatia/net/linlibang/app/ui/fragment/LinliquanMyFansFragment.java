/*
 * Shows a paged list of relationship entries for one user, fetched from the relationship endpoint
 * with type "2", and opens that person's post page on tap. The base list fragment drives loading
 * through the overridden hooks. onGetDataUrl, onGetRequestParams and onGetDataType describe the
 * request, and onSuccessCallBack merges each page into relationships and hands it to the adapter.
 * onViewReady sets targetUserId and registers for bus events before any FOLLOW_USER event can
 * trigger a fresh reload.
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

public class LinliquanMyFansFragment extends BaseListFragment {

    /**
     * User whose entries are listed. onViewReady replaces it with the t_user_id argument, or with
     * the current user's id when there are no arguments.
     */
    public String targetUserId = "";
    /**
     * Backing list handed to the adapter, so its indexes are the click positions used in
     * onItemClick.
     */
    public List<RelationshipInfo> relationships = new ArrayList<>(50);

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanFollowFansAdapter(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        if (Check.compareString(PostsEvent.FOLLOW_USER, event.action)) {
            loadData(true, false);
        }
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the full generic type, so the envelope can be
        // parsed into a list of RelationshipInfo despite erasure.
        Type type = new TypeToken<BaseResult<List<RelationshipInfo>>>() {
        }.getType();
        return type;
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_RELATIONSHIP;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // user_id is always the logged-in user and t_user_id is the listed user, so both are sent
        // even when they differ.
        params.put("user_id", ac.getUserId_2());
        params.put("t_user_id", targetUserId);
        params.put("type", "2");
        params.put("page", "" + currentPage);
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String user_id = relationships.get(position).getUser_id();
        // Tapping yourself opens your own post page with no extras. Anyone else opens the
        // other-user page keyed by t_user_id.
        if (user_id.equals(ac.getUserId_2())) {
            UIHelper.jumpTo(activity, LinliquanMyPostActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("t_user_id", user_id);
            UIHelper.jumpTo(activity, LinliquanTaPostActivity.class, bundle);
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean refresh, String url) {
        List<RelationshipInfo> datas = (List<RelationshipInfo>) data;
        // A refresh replaces the list, and otherwise the page is appended. For example, 20 held
        // plus a page of 20 gives 40.
        if (refresh) {
            relationships.clear();
            relationships.addAll(datas);
        } else {
            relationships.addAll(datas);
        }
        adapter.setDatas(relationships);
    }

    @Override
    public void onErrorCallBack(boolean refresh, String url, Exception e) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        Bundle bundle = getArguments();
        mBundle = bundle;
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so arguments without t_user_id
            // leave targetUserId null.
            targetUserId = bundle.getString("t_user_id");
        } else {
           targetUserId = ac.getUserId_2();
        }
        eventBus.register(this);
        // Empty-state text: "You don't have any fans yet".
        emptyMsg.setText("您还没有任何粉丝");
        isLoadingCache = true;
    }
}
