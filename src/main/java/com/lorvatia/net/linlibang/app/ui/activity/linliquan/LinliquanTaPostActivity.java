package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.ImageUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliquanApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.LinliquanPost;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsList;
import com.lorvatia.net.linlibang.app.model.PostUserInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.ChatDetailsActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanPostSpecialListItemAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邻里圈 TA的圈子: another user's posts under a header with the user, the follow and fan counts,
 * the follow button and the private message entry. The user is the extra "t_user_id".
 */
public class LinliquanTaPostActivity extends BaseListActivity {
    public View headerView;
    public LinearLayout llayoutRelationship, llayoutFocus, llayoutFans, llayoutSixin, llayoutNoData;
    public ImageView imgGrade, imgGender, imgRelationship;
    public SimpleDraweeView imgBg, imgAvatar;
    public TextView txtUserName, txtFollowNumber, txtFansNumber;
    public String targetUserId;
    public PostUserInfo userInfo;
    public ArrayList<LinliquanPost> tieList = new ArrayList<LinliquanPost>(100);

    @Override
    public int getLayoutId() {
        return R.layout.base_list_activity_special;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanPostSpecialListItemAdapter(activity);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        targetUserId = mBundle == null ? null : mBundle.getString("t_user_id");
        eventBus.register(this);
        topBarView.config("TA的圈子", true);
        headerView = View.inflate(this, R.layout.header_linliquan_posts, null);
        llayoutRelationship = (LinearLayout) headerView.findViewById(R.id.llayout_relationship);
        imgRelationship = (ImageView) headerView.findViewById(R.id.img_relationship);
        imgBg = (SimpleDraweeView) headerView.findViewById(R.id.img_bg);
        imgAvatar = (SimpleDraweeView) headerView.findViewById(R.id.img_avatar);
        imgGrade = (ImageView) headerView.findViewById(R.id.img_grade);
        imgGender = (ImageView) headerView.findViewById(R.id.img_gender);
        txtUserName = (TextView) headerView.findViewById(R.id.txt_user_name);
        txtFollowNumber = (TextView) headerView.findViewById(R.id.txt_follow_number);
        txtFansNumber = (TextView) headerView.findViewById(R.id.txt_fans_number);
        llayoutFans = (LinearLayout) headerView.findViewById(R.id.llayout_fans);
        llayoutFocus = (LinearLayout) headerView.findViewById(R.id.llayout_focus);
        llayoutSixin = (LinearLayout) headerView.findViewById(R.id.llayout_sixin);
        llayoutNoData = (LinearLayout) headerView.findViewById(R.id.listview_no_data);
        ((TextView) llayoutSixin.getChildAt(0)).setText("私信TA");
        listView.addHeaderView(headerView);
        ac.configHeight(imgBg);
        llayoutRelationship.setVisibility(View.GONE);
        imgRelationship.setOnClickListener(this);
        llayoutFans.setOnClickListener(this);
        llayoutFocus.setOnClickListener(this);
        llayoutSixin.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
        mRefreshLayout.setPullDownRefreshEnable(false);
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
        params.put("user_id", ac.getUserId_2());
        params.put("t_user_id", targetUserId);
        params.put("type", "4");
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onSuccessCallBack(Object entity, boolean isRefresh, String url) {
        if (Check.compareString(url, URLs.POSTS_NEW_POSTS)) {
            LinliquanPostsList list = (LinliquanPostsList) entity;
            if (isRefresh) {
                tieList.clear();
            }
            if (list.getTielist() != null) {
                tieList.addAll(list.getTielist());
            }
            bindUserInfo(list.getUserinfo());
            adapter.setDatas(tieList);
            DeviceUtility.configHeaderViewPosition(activity, llayoutNoData, tieList.isEmpty());
        } else if (Check.compareString(url, URLs.POSTS_ADD_FOLLOW) || Check.compareString(url, URLs.POSTS_DELETE_FOLLOW)) {
            eventBus.post(new PostsEvent(true, PostsEvent.FOLLOW_USER, targetUserId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        if (!event.isAction()) {
            return;
        }
        if (Check.compareString(PostsEvent.FOLLOW_USER, event.action)) {
            // the header's relationship and counts come with the first page
            loadData(true, false);
        } else if (Check.compareString(PostsEvent.PARISE_POST, event.action)
                || Check.compareString(PostsEvent.REVERT_COMMENT, event.action)) {
            adapter.updateWithoperation(event.action, event.tag);
        }
    }

    private void bindUserInfo(PostUserInfo bean) {
        if (bean == null) {
            return;
        }
        userInfo = bean;
        if (Check.isEmpty(bean.getCover())) {
            imgBg.setBackgroundResource(R.mipmap.grzx_bg02);
        } else {
            Drawable defaultDr = ContextCompat.getDrawable(this, R.mipmap.grzx_bg02);
            ac.imageConfig.displayImage(bean.getCover(), imgBg, defaultDr, ScalingUtils.ScaleType.FIT_XY);
        }
        ac.imageConfig.displaySmallImage(bean.getTouxiang(), imgAvatar, R.color.white, getResources().getDimension(R.dimen.px2dp));
        txtUserName.setText(bean.getUser_fullname());
        txtFollowNumber.setText(bean.getFollow_count());
        txtFansNumber.setText(bean.getFans_count());
        imgGender.setVisibility(View.VISIBLE);
        if (Check.compareString(bean.getGender(), "1")) {
            imgGender.setImageResource(R.mipmap.grzx_icon_male01);
        } else if (Check.compareString(bean.getGender(), "2")) {
            imgGender.setImageResource(R.mipmap.grzx_icon_female01);
        } else {
            imgGender.setVisibility(View.GONE);
        }
        imgGrade.setImageResource(ImageUtils.getResourceId(Constant.GRADE_ICON1, bean.getGrade()));
        // 1 and 3: not following, 2: following, 4: following each other
        llayoutRelationship.setVisibility(View.VISIBLE);
        if (Check.compareString(bean.getRelationship(), "2")) {
            imgRelationship.setImageResource(LinliquanPostsDetailActivity.relationIcons[1]);
        } else if (Check.compareString(bean.getRelationship(), "4")) {
            imgRelationship.setImageResource(LinliquanPostsDetailActivity.relationIcons[2]);
        } else {
            imgRelationship.setImageResource(LinliquanPostsDetailActivity.relationIcons[0]);
        }
    }

    @Override
    public void onClick(View view) {
        if (userInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.img_relationship:
                if (Check.compareString(userInfo.getRelationship(), "2") || Check.compareString(userInfo.getRelationship(), "4")) {
                    LinliquanApi.deleteFollow(ac.getUserId_2(), targetUserId, resultCallback(URLs.POSTS_DELETE_FOLLOW, false));
                } else {
                    LinliquanApi.addFollow(ac.getUserId_2(), targetUserId, resultCallback(URLs.POSTS_ADD_FOLLOW, false));
                }
                break;
            case R.id.img_avatar:
                if (!Check.isEmpty(userInfo.getTouxiang())) {
                    ArrayList<String> images = new ArrayList<String>();
                    images.add(userInfo.getTouxiang());
                    ShowHelper.showNormalViewPager(0, images);
                }
                break;
            case R.id.llayout_focus:
            case R.id.llayout_fans:
                bundle.putString("title", userInfo.getUser_fullname());
                bundle.putInt("currentitem", view.getId() == R.id.llayout_fans ? 1 : 0);
                bundle.putString("t_user_id", targetUserId);
                UIHelper.jumpTo(this, LinliquanTaFollowFansActivity.class, bundle);
                break;
            case R.id.llayout_sixin:
                bundle.putString("fromid", targetUserId);
                bundle.putString("title", userInfo.getUser_fullname());
                bundle.putString("business", "8");
                UIHelper.jumpTo(this, ChatDetailsActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the header is row 0
        if (position < 1 || position > tieList.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tid", tieList.get(position - 1).getId());
        bundle.putString("user_id", ac.getUserId_2());
        UIHelper.jumpTo(this, LinliquanPostsDetailActivity.class, bundle);
    }
}
