/*
 * Shows users matching a keyword, requested from the search endpoint with type "1" and paged by
 * currentPage, and opens a tapped user's post page. A POSTS_SEARCH event sets the keyword and
 * starts a fresh load, and a FOLLOW_USER event reloads the same search. init is emptied, so
 * nothing is fetched before a search event arrives. Each page lands in users, which feeds the
 * adapter and is indexed by onItemClick.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsSearchUser;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanMyPostActivity;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanTaPostActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanSearchUserAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinliquanPostsUserSearchFragment extends BaseListFragment {

    /**
     * Set only from event.tag, so it stays null until the first POSTS_SEARCH event.
     */
    public String keyword;
    /**
     * Results for all loaded pages, reset on refresh.
     */
    public List<LinliquanPostsSearchUser> users = new ArrayList<>(50);

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanSearchUserAdapter(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        // A follow change elsewhere reloads the results.
        if (Check.compareString(PostsEvent.FOLLOW_USER, event.action)) {
            loadData(true, false);
        } else if (Check.compareString(PostsEvent.POSTS_SEARCH, event.action)) {
            keyword = event.tag;
            // The post search fragment handles the same event, so one query updates both lists.
            loadData(true, true);
        }
    }

    @Override
    public Type onGetDataType() {
        Type type = new TypeToken<BaseResult<List<LinliquanPostsSearchUser>>>() {
        }.getType();
        return type;
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_SEARCH;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("user_id", ac.getUserId_2());
        params.put("estate_id", ac.getEstateId());
        // type "1" asks the shared search endpoint for users rather than posts.
        params.put("type", "1");
        params.put("page", "" + currentPage);
        params.put("keyword", keyword);
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The current user goes to their own post page. Anyone else goes to the other-user page
        // with t_user_id.
        if (users.get(position).getUser_id().equals(ac.getUserId_2())) {
            UIHelper.jumpTo(activity, LinliquanMyPostActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("t_user_id", users.get(position).getUser_id());
            UIHelper.jumpTo(activity, LinliquanTaPostActivity.class, bundle);
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean refresh, String url) {
        List<LinliquanPostsSearchUser> datas = (List<LinliquanPostsSearchUser>) data;
        // A refresh starts from an empty list, and later pages append. For example, 20 held plus 5
        // gives 25.
        if (refresh) {
            users.clear();
        }
        users.addAll(datas);
        adapter.setDatas(users);
        // After a refresh the list scrolls to the top.
        if (refresh) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        emptyMsg.setText("没有搜索到相关内容");
        // The search empty layout is used for view state 2.
        multiStateView.setViewForState(R.layout.empty_search_view, 2);
    }

    /**
     * Left empty so the base init does not run, and the first request comes from a search event.
     */
    @Override
    public void init() {

    }
}
