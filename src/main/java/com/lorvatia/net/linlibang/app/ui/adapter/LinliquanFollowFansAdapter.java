package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliquanApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.RelationshipInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注/粉丝列表: a user per row with a follow button that follows or unfollows by the relationship code.
 */
public class LinliquanFollowFansAdapter extends BaseViewAdapter<RelationshipInfo> {
    // follow, unfollow, mutual follow
    public int[] relationshipIcons = {R.mipmap.tb_btn02_gz, R.mipmap.tb_btn02_qxgz, R.mipmap.tb_btn02_xhgz};

    public LinliquanFollowFansAdapter(Context context) {
        super(context, R.layout.linliquan_followfans_item);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final RelationshipInfo user) {
        SimpleDraweeView imgAvatar = helper.getView(R.id.img_avatar);
        TextView txtUserName = helper.getView(R.id.txt_username);
        ImageView imgRelationship = helper.getView(R.id.img_relationship);
        ac.imageConfig.displayCircleImage(user.getTouxiang(), imgAvatar, null);
        txtUserName.setText(user.getUser_fullname() == null ? "" : user.getUser_fullname());
        if (Check.compareString(ac.getUserId_2(), user.getUser_id())) {
            imgRelationship.setVisibility(View.INVISIBLE);
            return;
        }
        imgRelationship.setVisibility(View.VISIBLE);
        String relationship = user.getRelationship();
        if ("2".equals(relationship)) {
            imgRelationship.setImageResource(relationshipIcons[1]);
        } else if ("4".equals(relationship)) {
            imgRelationship.setImageResource(relationshipIcons[2]);
        } else {
            imgRelationship.setImageResource(relationshipIcons[0]);
        }
        imgRelationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "2" and "4" mean I follow this user already, so the button unfollows
                if (Check.compareString("2", user.getRelationship()) || Check.compareString("4", user.getRelationship())) {
                    LinliquanApi.deleteFollow(ac.getUserId_2(), user.getUser_id(), resultCallback(URLs.POSTS_DELETE_FOLLOW, user));
                } else {
                    LinliquanApi.addFollow(ac.getUserId_2(), user.getUser_id(), resultCallback(URLs.POSTS_ADD_FOLLOW, user));
                }
            }
        });
    }

    @Override
    public void onSuccessCallBack(Object data, String url, Base base) {
        EventBus.getDefault().post(new PostsEvent(true, PostsEvent.FOLLOW_USER, ((RelationshipInfo) base).getUser_id()));
    }
}
