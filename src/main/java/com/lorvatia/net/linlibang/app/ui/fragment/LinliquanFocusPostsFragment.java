/*
 * Lists posts from accounts the viewer follows, paged by the id of the last loaded post. The
 * request uses the shared posts URL with type "2". The base special list fragment sends each
 * request through these hooks and hands the parsed page to onSuccessCallBack. That callback merges
 * the page into posts and gives the list to the adapter. A tap opens the post detail and a long
 * press copies the post text. Post events on the bus update adapter rows in place, or reload the
 * list after a follow change.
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

public class LinliquanFocusPostsFragment extends BaseSpecialListFragment implements AdapterView.OnItemLongClickListener {
    /**
     * Holds the posts across all loaded pages. The id of its last element becomes the next paging
     * cursor.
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
        // Type "2" separates this feed from the hottest-posts request, which sends "1" to the same
        // URL.
        params.put("type", "2");
        // last_id is the paging cursor and is set after each non-empty response.
        params.put("last_id", last_id + "");
        return params;
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean issyn, String url) {
        if (url.equals(URLs.POSTS_NEW_POSTS)) {
            LinliquanPostsList linliquanPostsList = (LinliquanPostsList) obj;
            // A page with no posts calls onEmpty and returns before the list, cursor or adapter
            // change. This holds for a load-more page too.
            if (linliquanPostsList == null || linliquanPostsList.getTielist().size() == 0) {
                onEmpty();
                return;
            }
            // A refresh replaces the posts, while a load-more appends to them.
            if (issyn) {
                posts.clear();
                posts.addAll(linliquanPostsList.getTielist());
            } else {
                posts.addAll(linliquanPostsList.getTielist());
            }
            // For example, a page ending with the post id 57 makes the next request send
            // last_id=57.
            last_id = posts.get(posts.size() - 1).getId();
            if (adapter != null && posts != null) {
                adapter.setDatas(posts);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is used directly as the index into posts.
        String tid = posts.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        UIHelper.jumpTo(activity, LinliquanPostsDetailActivity.class, bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String content = posts.get(position).getContent();
        ClipboardUtil.copyString(activity, content);
        listView.clearChildFocus(view);
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        emptyMsg.setText("您还没有关注任何人");
        isLoadingCache = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        // Events that carry no action are ignored.
        if (!event.isAction()) {
            return;
        }
        // Delete, praise and reply events are passed to the adapter with the event's tag, which
        // updates rows without a request. "follow" reloads from the first page because the set of
        // followed accounts changed.
        if (Check.compareString(PostsEvent.DELETE_POST, event.action)) {
            // 删除贴子
            adapter.updateWithoperation(PostsEvent.DELETE_POST, event.tag);
        } else if (Check.compareString(PostsEvent.PARISE_POST, event.action)) {
            // 赞贴(去赞贴)
            adapter.updateWithoperation(PostsEvent.PARISE_POST, event.tag);
        } else if (Check.compareString(PostsEvent.REVERT_COMMENT, event.action)) {
            // 回帖(回复帖子)
            adapter.updateWithoperation(PostsEvent.REVERT_COMMENT, event.tag);
        } else if (Check.compareString("follow", event.action)) {
            loadData(true, false);
        }
    }
}
