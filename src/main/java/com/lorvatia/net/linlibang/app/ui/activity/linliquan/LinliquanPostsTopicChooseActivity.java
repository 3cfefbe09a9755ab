/*
 * Lets the user pick a topic from a grid. The grid's adapter starts empty, the topic list is
 * requested once when the view is ready, and the response fills both topics and the adapter. A tap
 * returns the chosen topic's id and name under "topicId" and "topicTitle" with result code 11,
 * then closes the screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliquanApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.LinliquanTopic;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanPostsTopicAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题选择，选中的话题作为结果返回
 */
public class LinliquanPostsTopicChooseActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {
    public TopBarView topBarView;
    public GridView gridView;
    public List<LinliquanTopic> topics;

    public LinliquanPostsTopicAdapter topicAdapter;

    public LinliquanPostsTopicChooseActivity() {
        super();
        // Capacity 20 is only an initial size, because onSuccessCallBack replaces this list
        // entirely.
        topics = new ArrayList<LinliquanTopic>(20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_linliquan_posts_choose_topic;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView = (TopBarView) findViewById(R.id.topbar);
        gridView = (GridView) findViewById(R.id.gridView);
        initLoading();
        // The response is delivered to onSuccessCallBack under the POSTS_TOPIC url.
        LinliquanApi.getTopicList(resultCallback(URLs.POSTS_TOPIC, true));
    }

    @Override
    public void onSuccessCallBack(Object results, boolean fromCache, String url) {
        // The field and the adapter now share one list, so a clicked position in onItemClick maps
        // to the topic shown.
        topics = (List<LinliquanTopic>) results;
        topicAdapter.setDatas(topics);
    }

    private void initLoading() {
        topBarView.config("话题选择", true);
        topicAdapter = new LinliquanPostsTopicAdapter(activity);
        gridView.setAdapter(topicAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topics.get(position).getTopic_id());
        bundle.putString("topicTitle", topics.get(position).getName());
        setResult(11, bundle);
        finish();
    }
}
