/*
 * Lists the newest posts with pinned posts first, pages by the id of the last loaded post, and
 * keeps a copy of the list in app properties so it can be shown at once on a later start. init
 * shows that cached copy when all three llq_ properties exist, and posts a refresh request on the
 * bus when the saved time is too far from now. Otherwise init defers to the base init.
 * onSuccessCallBack rebuilds or extends posts, moves last_id through appendPosts, and writes list,
 * time and top-list size back to the properties. Bus events patch single posts in the adapter or
 * reload.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.LinliquanPost;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsList;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanPostsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanPostsCommonIListtemAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseSpecialListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinliquanNewestPostsFragment extends BaseSpecialListFragment {

    /**
     * Displayed list with pinned posts first, then regular posts. Its indexes are the click
     * positions.
     */
    public ArrayList<LinliquanPost> posts = new ArrayList<>();

    /**
     * Appends a page, then sets last_id to the id of the final post, which onGetRequestParams
     * sends to fetch the following page. A null page changes nothing.
     */
    private void appendPosts(List<LinliquanPost> posts) {
        if (this.posts != null && posts != null) {
            this.posts.addAll(posts);
            if (!this.posts.isEmpty()) {
                last_id = this.posts.get(this.posts.size() - 1).getId();
            }
            // The adapter check lets this also run when no adapter exists yet.
            if (adapter != null) {
                if (this.posts != null) {
                    adapter.setDatas(this.posts);
                }
            }
        }
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanPostsCommonIListtemAdapter(activity);
    }

    @Override
    public void init() {
        if (ac.containsProperty("llq_new_posts_time") &&
                ac.containsProperty("llq_new_posts") &&
                ac.containsProperty("llq_top_list_size")) {
            String resultTime = (String) ac.getProperty("llq_new_posts_time");
            // Staleness check. For example, a saved time of 1000 and a current time of 1400 give
            // 400, beyond the 300 window, so a refresh is requested. A difference of -400 counts
            // too.
            long res = Long.parseLong(AppContext.getTime());
            long old = Long.parseLong(resultTime);
            long time = res - old;
            // The cached list is shown immediately, before any refresh.
            List<LinliquanPost> listNew_posts = (List<LinliquanPost>) ac.getProperty("llq_new_posts");
            appendPosts(listNew_posts);
            if (time > 300 || time < -300) {
                eventBus.post(new PostsEvent(true, PostsEvent.LLQ_REQUEST_REFRESHING));
            }
        } else {
            super.init();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        // Only events whose isAction() is true are handled.
        if (event.isAction()) {
            if (Check.compareString(PostsEvent.ADD_POST, event.action)) {
                loadData(true, false);
            } else if (Check.compareString(PostsEvent.DELETE_POST, event.action)) {
                // Delete, praise and comment events patch the post matched by event.tag inside the
                // adapter instead of reloading.
                adapter.updateWithoperation(PostsEvent.DELETE_POST, event.tag);
            } else if (Check.compareString(PostsEvent.PARISE_POST, event.action)) {
                adapter.updateWithoperation(PostsEvent.PARISE_POST, event.tag);
            } else if (Check.compareString(PostsEvent.REVERT_COMMENT, event.action)) {
                adapter.updateWithoperation(PostsEvent.REVERT_COMMENT, event.tag);
            } else if (Check.compareString(PostsEvent.LLQ_NEW_POSTS, event.action)) {
                // Saves what the adapter currently holds, so in-place edits carry into the cached
                // copy.
                ac.setProperty("llq_new_posts", adapter.getDatas());
            }
        }
    }

    @Override
    public Type onGetDataType() {

        Type type = new TypeToken<BaseResult<LinliquanPostsList>>() {
        }.getType();
        return type;
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_NEW_POSTS;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("type", "1");
        params.put("topic", "");
        // Paging uses last_id rather than a page number, and topic is sent empty.
        params.put("last_id", "" + last_id);
        params.put("sort", "1");
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes posts, the same list passed to the adapter.
        String postId = posts.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("tid", postId);
        UIHelper.jumpTo(activity, LinliquanPostsDetailActivity.class, bundle);
    }

    @Override
    public void onSuccessCallBack(Object data, boolean refresh, String url) {
        if (url.equals(URLs.POSTS_NEW_POSTS)) {
            LinliquanPostsList postList = (LinliquanPostsList) data;
            // Pinned posts are added only on refresh, and their count is kept in TOP_LIST_SIZE.
            // Later pages append only tielist entries, so the pinned posts are not added a second
            // time.
            if (refresh) {
                posts.clear();
                posts.addAll(postList.getToplist());
                TOP_LIST_SIZE = postList.getToplist().size();
            }
            appendPosts(postList.getTielist());
            if (ac != null) {
                // Stores the server time of this result, which init later compares with the
                // current time.
                ac.setProperty("llq_new_posts_time", "" + result._t);
            }
            ac.setProperty("llq_new_posts", this.posts);
            ac.setProperty("llq_top_list_size", TOP_LIST_SIZE);
            if (refresh) {
                if (listView != null) {
                    // After a refresh the list scrolls back to the top.
                    listView.setSelection(0);
                }
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        emptyMsg.setText("还没有最新帖子");
    }
}
