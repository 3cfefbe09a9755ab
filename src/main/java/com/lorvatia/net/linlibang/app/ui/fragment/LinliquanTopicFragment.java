/*
 * Shows posting topics: the first three topics returned go into a grid inside a list header, and
 * the rest fill the list below it. A single request to POSTS_TOPIC, with no extra parameters,
 * feeds onSuccessCallBack, which splits the result and refreshes both adapters. The list and the
 * sticky view stay hidden until that response arrives. initHeader, run from onViewReady, adds the
 * header and a scroll listener. On each scroll that listener reads the on-screen y of the header
 * text and of the fixed title, and passes their difference to the StickyLinearLayout.
 * setUserVisibleHint repeats that update when the tab becomes visible.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.LinliquanTopic;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanPostsTopicActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanTopicPostsGridViwAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanTopicPostsListViwAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseSpecialListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.StickyLinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LinliquanTopicFragment extends BaseSpecialListFragment {

    public GridView gridview;
    public View headerView;
    public TextView txtTopic, topicTitle;
    public BaseViewAdapter topicGridAdapter;
    public StickyLinearLayout stickyView;
    /**
     * Both arrays are reused as the (x, y) output of getLocationInWindow, so only index 1, the
     * vertical position, is read.
     */
    public int[] topicLocation = new int[2];
    public int[] windowLocation = new int[2];
    /**
     * Bottom edge of the fixed title in window coordinates: its y plus its measured height.
     * Example: a title at y=200 that is 40 tall gives 240. It stays 0 until the first scroll
     * event.
     */
    public int stickyOffset = 0;

    public List<LinliquanTopic> topTopics = new ArrayList<>(20);
    public List<LinliquanTopic> otherTopics = new ArrayList<>(20);


    @Override
    public int getLayoutId() {
        return R.layout.linliquan_topic_posts_fragment;
    }

    @Override
    public void assignViews(View view) {
        super.assignViews(view);
        topicTitle = (TextView) view.findViewById(R.id.txt_topic_title);
        stickyView = (StickyLinearLayout) view.findViewById(R.id.sticky_view);
        // Kept invisible, but still taking up its space, until topics arrive.
        stickyView.setVisibility(View.INVISIBLE);
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanTopicPostsListViwAdapter(activity);
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<List<LinliquanTopic>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_TOPIC;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The topic request needs no parameters, so the given params go back unchanged.
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header added in initHeader, so list rows start at 1. Example: position
        // 1 maps to otherTopics[0], which is the fourth topic from the server.
        if (position < 1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("topicname", otherTopics.get(position - 1).getName());
        bundle.putString("topicid", otherTopics.get(position - 1).getTopic_id());
        UIHelper.jumpTo(activity, LinliquanPostsTopicActivity.class, bundle);
    }

    @Override
    public void onListReady() {
        super.onListReady();
        // Hidden so nothing shows before the first response. onSuccessCallBack shows it again on
        // any success, even an empty one.
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        listView.setVisibility(View.VISIBLE);
        // Only the topic request is handled here. Other URLs just make the list visible.
        if (url.equals(URLs.POSTS_TOPIC)) {
            List<LinliquanTopic> topics = (List<LinliquanTopic>) data;
            // A null or empty result calls onEmpty and leaves the previous topics and adapters as
            // they were.
            if (topics != null && topics.size() != 0) {
                topTopics.clear();
                otherTopics.clear();
                for (int i = 0; i < topics.size(); i++) {
                    // Example: with 5 topics, indexes 0 to 2 go to the grid and 3 to 4 to the
                    // list. With 2 topics the list part is empty.
                    if (i < 3) {
                        topTopics.add(topics.get(i));
                    } else {
                        otherTopics.add(topics.get(i));
                    }
                }
                // Each adapter is cleared before the new data is added, so a refresh replaces rows
                // rather than adding to them.
                topicGridAdapter.clear();
                topicGridAdapter.addNewDatas(topTopics);
                adapter.clear();
                adapter.addNewDatas(otherTopics);
                stickyView.setVisibility(View.VISIBLE);
            } else
                onEmpty();
        }

    }


    @Override
    public void onViewReady() {
        super.onViewReady();
        emptyMsg.setText("还没有话题帖子");
        // Must follow super.onViewReady, because initHeader adds its header to listView.
        initHeader();
        isLoadingCache = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This may be called before the views are assigned, hence the null checks. The delay
            // is the header text's current y minus the last stickyOffset. Example: text at y=300
            // and an offset of 240 give 60.
            if (txtTopic != null && stickyView != null) {
                txtTopic.getLocationInWindow(windowLocation); // 获取文本textview在窗口中坐标
                stickyView.setDelay(windowLocation[1] - stickyOffset); // 实时设置偏移
                stickyView.setStickyView();
            }
        }
    }

    /**
     * Called on every scroll change. It refreshes both window positions and stickyOffset, which
     * the listener then turns into the sticky delay.
     */
    private void initLoading() {
        topicTitle.getLocationInWindow(topicLocation);       //获取悬浮置顶textview在窗口中的坐标
        txtTopic.getLocationInWindow(windowLocation);   //获取文本textview在窗口中坐标
        // getMeasuredHeight depends on the measure pass scheduled in initScrollSync. Before that
        // pass it may still be 0.
        stickyOffset = topicLocation[1] + topicTitle.getMeasuredHeight();
        txtTopic.getLocationInWindow(windowLocation);
    }


    private void initHeader() {
        headerView = View.inflate(getActivity(), R.layout.header_linliquan_topic, null);
        gridview = (GridView) headerView.findViewById(R.id.gridview);
        txtTopic = (TextView) headerView.findViewById(R.id.txt_topic);
        // Adding the header shifts list positions by one. onItemClick relies on this.
        listView.addHeaderView(headerView);

        topicGridAdapter = new LinliquanTopicPostsGridViwAdapter(activity);
        gridview.setAdapter(topicGridAdapter);
        // Grid positions map straight to topTopics, which holds at most three entries.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("topicname", topTopics.get(position).getName());
                bundle.putString("topicid", topTopics.get(position).getTopic_id());
                UIHelper.jumpTo(activity, LinliquanPostsTopicActivity.class, bundle);
            }
        });
        initScrollSync();
    }


    private void initScrollSync() {
        // One second later, both text views are measured with the spec 0 (unspecified, size 0), so
        // their measured heights exist for initLoading.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                topicTitle.measure(0, 0);
                txtTopic.measure(0, 0);

            }
        }, 1000);

        // A view-tree scroll listener fires on any scroll in the window. Each call recomputes the
        // positions and re-applies the sticky state and delay.
        txtTopic.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                initLoading();
                stickyView.setStickyView();
                stickyView.setDelay(windowLocation[1] - stickyOffset);
            }
        });
    }

}
