/*
 * Shows the posts under one topic in a paged list, with a four-button bottom bar whose third and
 * fourth buttons carry unread badges. Topic id and name come from the launch bundle. The name is
 * shown with every '#' removed and is passed on unchanged when the user starts a new post. Loading
 * follows the base list activity's hooks: requests ask the same URL the estate list uses, with
 * type 1, sort 1 and the topic id, and results replace or extend posts. Two event-bus
 * subscriptions keep the screen current. PostsEvent updates rows, clears the third badge or
 * recounts the fourth, and CommonEvent tagged USER_MESSAGE_NUM refreshes both badges from new
 * counts.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.LinliquanPost;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsList;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.ChatListActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanPostsCommonIListtemAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.CommonBottomView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邻里圈话题界面
 */
public class LinliquanPostsTopicActivity extends BaseListActivity implements CommonBottomView.BottomViewClickListener {
    /**
     * The empty defaults keep the replace calls in onViewReady working when the activity starts
     * without a bundle.
     */
    public String topicName = "";
    public String topicId = "";

    public ArrayList<LinliquanPost> posts = new ArrayList<LinliquanPost>();
    public CommonBottomView bottomView;
    /**
     * May be null, in which case refreshMessageNum leaves the badges untouched.
     */
    public UserMessageNumInfo messageInfo;

    @Override
    public int getLayoutId() {
        return R.layout.act_linliquan_posts_topic;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        eventBus.register(this);
        emptyMsg.setText("还没有相关话题的帖子哦");
        if (null != mBundle) {
            topicName = mBundle.getString("topicname");
            topicId = mBundle.getString("topicid");
        }

        // bottomView must be found before initLoading and refreshMessageNum, which both use it.
        bottomView = (CommonBottomView) findViewById(R.id.bottom_view);
        // Every '#' is removed, so a name such as "#Pets#" is shown as "Pets".
        topBarView.config(topicName.replace("#", ""));
        topBarView.configToppicTitle(topicName.replace("#", ""));
        // Both icons use this activity as their listener, and onClick tells them apart by view id.
        topBarView.configRight(R.mipmap.navigation_white_bar_btn_search, R.mipmap.navigation_white_bar_btn_bj01,
                this, this);
        initLoading();
        messageInfo = ac.getMessageInfo();
        refreshMessageNum();
        isLoadingCache = true;
    }

    @Override
    public void onClick(View v) {
        // The left icon opens search; the right one opens the new-post screen with the topic keys
        // this screen itself reads, so the post starts under the same topic.
        switch (v.getId()) {
            case R.id.right_ll_btn_left:
                ac.addBeginAppPV("an_llq_main_search");
                MobclickAgent.onEvent(activity, "an_llq_main_search");
                UIHelper.jumpTo(activity, LinliquanPostsSearchActivity.class);
                break;
            case R.id.right_ll_btn_right:
                Bundle bundle2 = new Bundle();
                bundle2.putString("topicid", topicId);
                bundle2.putString("topicname", topicName);
                UIHelper.jumpTo(activity, LinliquanAddPostActivity.class, bundle2);
                break;

            default:
                break;
        }
    }

    private void initLoading() {
        // Icons and labels are given in button order 1 to 4, which matches the cases handled in
        // clickHandle.
        bottomView.setResourcAndTxt(R.mipmap.llq_bar_icon_xqqz, R.mipmap.llq_bar_icon_wdqz, R.mipmap.llq_bar_icon_pldz,
                R.mipmap.llq_bar_icon_sxwd);
        bottomView.setTextViews("小区圈子", "我的圈子", "评论点赞", "私信我的");
        bottomView.setBottomViewClickListener(this);
    }

    private void refreshMessageNum() {
        if (messageInfo != null) {
            // The third badge shows the notice count and the fourth shows the private-letter
            // count.
            bottomView.setThirdMessage(messageInfo.getNotice_tie_num());
            bottomView.setFourthMessage(messageInfo.getPersonal_letter_tie_num());
        }
    }

    @Override
    public void onListReady() {
        super.onListReady();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        if (event.isAction()) {
            if (Check.compareString(PostsEvent.ADD_POST, event.action)) { // 新增的帖子
                loadData(true, false);
            } else if (Check.compareString(PostsEvent.DELETE_POST, event.action)) { // 删除帖子
                adapter.updateWithoperation(PostsEvent.DELETE_POST, event.tag);
            } else if (Check.compareString(PostsEvent.PARISE_POST, event.action)) { // 点赞帖子
                adapter.updateWithoperation(PostsEvent.PARISE_POST, event.tag);
            } else if (Check.compareString(PostsEvent.REVERT_COMMENT, event.action)) { // 回复评论
                adapter.updateWithoperation(PostsEvent.REVERT_COMMENT, event.tag);
            } else if (Check.compareString(event.action, PostsEvent.READ_OR_PARISE_POST)) { // 已读取或是点赞
                bottomView.setThirdMessage("");
            } else if (Check.compareString(event.action, PostsEvent.READS_SIXIN)) { // 已读会话
                // The fourth badge is recounted from the local database for business "8", the same
                // value the fourth button passes to the chat list.
                bottomView.setFourthMessage(DBManager.queryPurchaseUnreadCount(activity, ac.getUserId_2(),
                        "8"));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent mCommonEvent) {
        // Events with any other tag are ignored.
        if (Check.compareString(mCommonEvent.getTag(), "USER_MESSAGE_NUM")) {
            messageInfo = mCommonEvent.getUserMessageNumInfo();
            refreshMessageNum();
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<LinliquanPostsList>>() {
        }.getType();
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The estate comes from ac rather than the bundle, unlike the estate list screen.
        params.put("estate_id", ac.getEstateId());
        params.put("user_id", ac.getUserId_2());
        params.put("type", "1");
        params.put("page", "" + currentPage);
        params.put("topic_id", "" + topicId);
        params.put("sort", "1");
        return params;
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_NEW_POSTS;
    }

    @Override
    public void onSuccessCallBack(Object result, boolean isRefresh, String url) {
        if (url.equals(URLs.POSTS_NEW_POSTS)) {
            LinliquanPostsList list = (LinliquanPostsList) result;
            boolean isEmpty = list == null || list.getTielist().size() == 0;
            if (isEmpty) {
                onEmpty();
            } else {
                if (isRefresh) {
                    posts.clear();
                    posts.addAll(list.getTielist());
                } else {
                    posts.addAll(list.getTielist());
                }
                adapter.setDatas(posts);
                last_id = posts.get(posts.size() - 1).getId();

                // Only a refresh scrolls back to the top, so appended pages keep the user's scroll
                // position.
                if (isRefresh) {
                    listView.setSelection(0);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String postId = posts.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("tid", postId);
        // Only the post id is passed, unlike the estate list screen, which also sends user_id.
        UIHelper.jumpTo(activity, LinliquanPostsDetailActivity.class, bundle);
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanPostsCommonIListtemAdapter(activity);
    }

    @Override
    public void clickHandle(int msg) {
        // msg values 1 to 4 match the bottom buttons in the order their labels were set.
        switch (msg) {
            case 1: // 小区见闻
                Bundle bundle2 = new Bundle();
                // The keys match what LinliquanPostsSeesActivity reads, and the current estate id
                // and name are passed.
                bundle2.putString("estate_id", ac.getEstateId());
                bundle2.putString("estate_name", ac.getUserInfo().getEstate_name());
                UIHelper.jumpTo(activity, LinliquanPostsSeesActivity.class, bundle2);
                break;
            case 2: // 我的圈子
                UIHelper.jumpTo(activity, LinliquanMyPostActivity.class);
                break;
            case 3: // 通知
                UIHelper.jumpTo(activity, LinliquanCommentAndPariseActivity.class);
                break;
            case 4: // 私信
                Bundle bundle = new Bundle();
                bundle.putString("business", "8");
                UIHelper.jumpTo(activity, ChatListActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
