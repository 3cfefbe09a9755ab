/*
 * Shows posts matching a keyword, requested from the search endpoint with type "2" and paged by
 * currentPage. Nothing is requested from init. A POSTS_SEARCH event supplies the keyword and
 * starts a fresh load, while add, delete, praise and comment events keep the results current.
 * Results collect in posts, which the adapter displays and onItemClick indexes to open the post
 * detail page.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClipboardUtil;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.LinliquanPost;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanPostsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanPostsCommonIListtemAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinliquanPostsPostSearchFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener {

    /**
     * Results across all loaded pages, cleared on each refresh.
     */
    public List<LinliquanPost> posts = new ArrayList<>(50);
    /**
     * Set only by POSTS_SEARCH events, so it stays null until the first search arrives.
     */
    public String keyword;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanPostsCommonIListtemAdapter(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        // A new search takes its keyword from event.tag and reloads. The user search fragment
        // reacts to the same event, so both lists follow one query.
        if (Check.compareString(PostsEvent.POSTS_SEARCH, event.action)) {
            keyword = event.tag;
            loadData(true, true);
        } else if (Check.compareString(PostsEvent.ADD_POST, event.action)) {
            // A new post may match the current keyword, so the results are reloaded.
            loadData(true, false);
        } else if (Check.compareString(PostsEvent.DELETE_POST, event.action)) {
            // These three actions update the matching post in the adapter by event.tag without a
            // network request.
            adapter.updateWithoperation(PostsEvent.DELETE_POST, event.tag);
        } else if (Check.compareString(PostsEvent.PARISE_POST, event.action)) {
            adapter.updateWithoperation(PostsEvent.PARISE_POST, event.tag);
        } else if (Check.compareString(PostsEvent.REVERT_COMMENT, event.action)) {
            adapter.updateWithoperation(PostsEvent.REVERT_COMMENT, event.tag);
        }
    }

    @Override
    public Type onGetDataType() {
        Type type = new TypeToken<BaseResult<List<LinliquanPost>>>() {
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
        // type "2" asks the shared search endpoint for posts. The user search sends "1".
        params.put("type", "2");
        params.put("page", "" + currentPage);
        params.put("keyword", keyword);
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into posts, the list handed to the adapter.
        String postId = posts.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("tid", postId);
        UIHelper.jumpTo(activity, LinliquanPostsDetailActivity.class, bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ClipboardUtil.copyString(activity, "");
        return true;
    }

    @Override
    public void onSuccessCallBack(Object data, boolean refresh, String url) {
        List<LinliquanPost> datas = (List<LinliquanPost>) data;
        // Refresh clears before adding, and a later page only appends. For example, 30 held plus
        // 10 gives 40.
        if (refresh) {
            posts.clear();
        }
        posts.addAll(datas);
        adapter.setDatas(posts);
        if (refresh) {
            listView.setSelection(0);
        }
    }

    /**
     * Overrides init with no body, so the base init does not run and loading waits for a search
     * event.
     */
    @Override
    public void init() {
    }

    @Override
    public void onListReady() {
        super.onListReady();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        emptyMsg.setText("没有搜索到相关帖子");
        // Swaps in the search-specific empty layout for view state 2.
        multiStateView.setViewForState(R.layout.empty_search_view, 2);
    }
}
