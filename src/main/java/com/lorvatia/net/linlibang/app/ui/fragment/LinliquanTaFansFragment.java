/*
 * Lists the fans of the user given by the t_user_id argument, from the relationship endpoint with
 * type "2", and opens a tapped user's post page. The base list fragment calls the overridden hooks
 * for URL, parameters and result type, and onSuccessCallBack merges each page into relationships
 * for the adapter. onViewReady reads the target id and registers on the bus, after which a
 * FOLLOW_USER event reloads from the first page.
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

public class LinliquanTaFansFragment extends BaseListFragment {

    /**
     * Person whose fans are listed. It is taken from the arguments, or from the current user when
     * no arguments exist.
     */
    public String targetUserId = "";
    /**
     * Shared with the adapter, and its indexes are the positions passed to onItemClick.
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
        // user_id is the logged-in viewer and t_user_id is the person being viewed.
        params.put("user_id", ac.getUserId_2());
        params.put("t_user_id", targetUserId);
        params.put("type", "2");
        params.put("page", "" + currentPage);
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String user_id = relationships.get(position).getUser_id();
        // A fan who is the current user opens the own-posts page. Anyone else opens the other-user
        // page with their id.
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
        // Refresh clears first, then the page is appended. For example, 20 held plus 20 makes 40
        // on a later page, but only 20 after a refresh.
        if (refresh) {
            relationships.clear();
        }
        relationships.addAll(datas);
        adapter.setDatas(relationships);
    }

    /**
     * The body is empty, so a failed load leaves relationships and the adapter as they were.
     */
    @Override
    public void onErrorCallBack(boolean refresh, String url, Exception e) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        Bundle bundle = getArguments();
        mBundle = bundle;
        if (bundle != null) {
            // Yields null when the bundle has no t_user_id, following Bundle.getString.
            targetUserId = bundle.getString("t_user_id");
        } else {
            targetUserId = ac.getUserId_2();
        }
        eventBus.register(this);
        // Empty-state text: "Ta has no fans yet".
        emptyMsg.setText("Ta还没有任何粉丝");
        isLoadingCache = true;
    }
}
