/*
 * Lists the hottest posts from the shared posts URL with type "1", an empty topic and sort "2",
 * paged by the id of the last loaded post. On a refresh, pinned top posts are placed ahead of the
 * regular posts and their count is stored in TOP_LIST_SIZE. Later pages append regular posts only.
 * A tap opens the post detail and a long press copies the post text. Delete, praise and reply
 * events on the bus update adapter rows in place.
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinliquanHottestPostsFragment extends BaseSpecialListFragment implements AdapterView.OnItemLongClickListener {
    /**
     * Holds the top posts followed by the regular posts across all loaded pages. The same list is
     * handed to the adapter.
     */
    public ArrayList<LinliquanPost> posts = new ArrayList<>();

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanPostsCommonIListtemAdapter(activity);
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<LinliquanPostsList>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_NEW_POSTS;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // Type "1" separates this feed from the followed feed, which sends "2" to the same URL.
        params.put("type", "1");
        params.put("topic", "");
        // last_id is the paging cursor and is set after each non-empty response.
        params.put("last_id", last_id + "");
        params.put("sort","2");
        return params;
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean issyn, String url) {
        if (url.equals(URLs.POSTS_NEW_POSTS)) {
            LinliquanPostsList linliquanPostsList = (LinliquanPostsList) obj;
            // Emptiness is judged by the regular list alone. A response that has top posts but no
            // regular posts therefore counts as empty and changes nothing.
            if (linliquanPostsList == null || linliquanPostsList.getTielist().size() == 0) {
                onEmpty();
                return;
            }
            // Top posts are added only on a refresh, and their count is recorded for the base
            // class. For example, 2 top posts and 10 regular posts give 12 entries with
            // TOP_LIST_SIZE 2.
            if (issyn) {
                posts.clear();
                posts.addAll(linliquanPostsList.getToplist());
                TOP_LIST_SIZE = linliquanPostsList.getToplist().size();
                posts.addAll(linliquanPostsList.getTielist());
            } else {
                posts.addAll(linliquanPostsList.getTielist());
            }
            // The cursor comes from the last entry. That entry is always a regular post, because
            // the regular list was just checked to be non-empty.
            last_id = posts.get(posts.size() - 1).getId();
            if (adapter != null && posts != null) {
                adapter.setDatas(posts);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes posts directly, so the first TOP_LIST_SIZE rows are the top posts.
        String tid = posts.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        UIHelper.jumpTo(activity, LinliquanPostsDetailActivity.class, bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String content = posts.get(position).getContent();
        ClipboardUtil.copyString(activity, content);
        // Returning true consumes the long press after the text is copied, so the normal item
        // click does not also fire.
        listView.clearChildFocus(view);
        return true;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        emptyMsg.setText("还没有最热帖子");
        isLoadingCache = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        if (!event.isAction()) {
            return;
        }
        // Each matching action is passed to the adapter with the event's tag. Unlike the followed
        // feed, this fragment has no follow branch, so follow events are ignored.
        if (Check.compareString(PostsEvent.DELETE_POST, event.action)) {
            // 删除贴子
            adapter.updateWithoperation(PostsEvent.DELETE_POST, event.tag);
        } else if (Check.compareString(PostsEvent.PARISE_POST, event.action)) {
            // 赞贴(去赞贴)
            adapter.updateWithoperation(PostsEvent.PARISE_POST, event.tag);
        } else if (Check.compareString(PostsEvent.REVERT_COMMENT, event.action)) {
            // 回帖(回复帖子)
            adapter.updateWithoperation(PostsEvent.REVERT_COMMENT, event.tag);
        }
    }
}
