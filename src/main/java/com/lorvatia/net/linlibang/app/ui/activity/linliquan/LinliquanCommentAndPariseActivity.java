/*
 * Pages through comment and like entries using a last_id cursor instead of a page number. Each
 * response's list replaces favourList on a first load or extends it on later loads, the cursor
 * moves to the response's last_id, and the adapter receives the whole list. A READ_OR_PARISE_POST
 * PostsEvent is posted after every success, and tapping a row opens the post detail with that
 * row's reply target.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.LinliquanCommentPariseList;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanCommentPariseListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LinliquanCommentAndPariseActivity extends BaseListActivity {
    /**
     * The capacity of 50 is only a starting size; the list holds every loaded row so onItemClick
     * can index it by position.
     */
    public ArrayList<LinliquanCommentPariseList.Favour> favourList = new ArrayList<LinliquanCommentPariseList.Favour>(50);

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // A new adapter is returned without keeping a reference in this class.
        return new LinliquanCommentPariseListAdapter(activity);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("评论&点赞", true);
        emptyMsg.setText("还没人评论或点赞哦");
        emptyIv.setImageResource(R.mipmap.scene_jw);
        isLoadingCache = true;
        ac.addBeginAppPV("an_llq_buttion_content");
        MobclickAgent.onEvent(activity, "an_llq_buttion_content");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("tid", favourList.get(position).getTid());
        // The current user comes from ac.getUserId_2(); the reply fields come from the tapped row.
        bundle.putString("user_id", ac.getUserId_2());
        bundle.putString("reply_comment_id", favourList.get(position).getComment_id());
        bundle.putString("reply_user_id", favourList.get(position).getUser_id());
        bundle.putString("reply_full_name", favourList.get(position).getFull_name());
        UIHelper.jumpTo(this, LinliquanPostsDetailActivity.class, bundle);
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_COMMENT_PARISE;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The cursor from the last response is sent, so each request continues after the previous
        // page.
        params.put("last_id", last_id);
        return params;
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<LinliquanCommentPariseList>>() {
        }.getType();
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean isFirstLoad, String url) {
        LinliquanCommentPariseList list = (LinliquanCommentPariseList) obj;
        // A first load clears the old rows before adding, so a reload does not duplicate them.
        if (isFirstLoad) {
            favourList.clear();
            favourList.addAll(list.getList());
        } else {
            favourList.addAll(list.getList());
        }
        // The cursor moves forward only here, after a successful response.
        last_id = list.getLast_id();
        // After the adapter update the READ_OR_PARISE_POST event is posted on every success, first
        // load or not.
        adapter.setDatas(favourList);
        //更新我的评论或点赞 消息
        eventBus.post(new PostsEvent(true, PostsEvent.READ_OR_PARISE_POST));
    }
}
