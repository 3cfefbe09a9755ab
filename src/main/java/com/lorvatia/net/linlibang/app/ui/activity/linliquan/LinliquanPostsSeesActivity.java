/*
 * Lists the posts of one estate in a paged list. The estate id and name come from the launch
 * bundle, and the id falls back to ac.getEstateId() when it is empty. The base list activity
 * drives loading by asking this class for the URL, request parameters and result type. It then
 * passes the parsed LinliquanPostsList to onSuccessCallBack, which replaces or extends posts and
 * pushes the list to the adapter. PostsEvent messages from the event bus reload the list on a new
 * post, or update adapter rows in place for delete, like and reply.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.LinliquanPost;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsList;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanPostsCommonIListtemAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小区见闻
 */
public class LinliquanPostsSeesActivity extends BaseListActivity {

    public TextView txtNumber;
    public String estateId = "";
    public String estateName = "";
    public TextView txtEstateName;
    /**
     * Holds every page loaded so far, and onItemClick indexes it by the clicked position.
     */
    public ArrayList<LinliquanPost> posts = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_linliquan_posts_sees;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if(null != mBundle){
            estateId = mBundle.getString("estate_id");
            estateName = mBundle.getString("estate_name");
        }
        txtEstateName = (TextView) findViewById(R.id.txt_estate_name);
        txtNumber = (TextView) findViewById(R.id.txt_number);
        topBarView.config("小区见闻", true);
        txtEstateName.setText(estateName);

        // Empty covers both a missing bundle, where the "" default remains, and a bundle with a
        // blank estate_id.
        if(Check.isEmpty(estateId)){
            estateId = ac.getEstateId();
        }
        // Registration lets onEventMainThread below receive PostsEvent on the main thread.
        eventBus.register(this);
        emptyMsg.setText("您所在的小区还没帖子");
        isLoadingCache = true;
    }

    @Override
    public void onListReady() {
        super.onListReady();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        if (event.isAction()) {
            // A new post triggers a fresh load instead of inserting the post locally.
            if (Check.compareString(PostsEvent.ADD_POST, event.action)) {                  //新增的帖子
                loadData(true, false);
            } else if (Check.compareString(PostsEvent.DELETE_POST, event.action)) {         //删除帖子
                // event.tag identifies the affected post, and the adapter applies the change
                // without reloading.
                adapter.updateWithoperation(PostsEvent.DELETE_POST, event.tag);
            } else if (Check.compareString(PostsEvent.PARISE_POST, event.action)) {          //点赞帖子
                adapter.updateWithoperation(PostsEvent.PARISE_POST, event.tag);
            } else if (Check.compareString(PostsEvent.REVERT_COMMENT, event.action)) {       //回复评论
                adapter.updateWithoperation(PostsEvent.REVERT_COMMENT, event.tag);
            }
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<LinliquanPostsList>>() {
        }.getType();
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("estate_id", estateId);
        params.put("user_id", ac.getUserId_2());
        // The same URL serves the topic screen, which sends type "1"; this screen sends "3".
        params.put("type", "3");
        params.put("page", "" + currentPage);
        return params;
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_NEW_POSTS;
    }

    @Override
    public void onSuccessCallBack(Object result, boolean isRefresh, String url) {
        // The callback is shared by every request this activity makes, so only the posts URL is
        // handled.
        if (url.equals(URLs.POSTS_NEW_POSTS)) {
            LinliquanPostsList list = (LinliquanPostsList) result;
            if (list != null) {
                // The count label is updated even when the page holds no posts.
                txtNumber.setText(list.getCount());
            }
            boolean isEmpty = list == null
                    || list.getTielist().size() == 0;
            if (isEmpty) {
                onEmpty();
            } else {
                // For example, a refresh returning 10 posts leaves posts at 10, and the next page
                // of 10 appends to 20, so last_id becomes the id of the 20th post.
                if (isRefresh) {
                    posts.clear();
                    posts.addAll(list.getTielist());
                } else {
                    posts.addAll(list.getTielist());
                }
                adapter.setDatas(posts);
                last_id = posts.get(posts.size() - 1).getId();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The detail screen receives the post id and the user id.
        bundle.putString("tid",posts.get(position).getId());
        bundle.putString("user_id",ac.getUserId_2());
        UIHelper.jumpTo(this, LinliquanPostsDetailActivity.class, bundle);
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanPostsCommonIListtemAdapter(activity);
    }
}
