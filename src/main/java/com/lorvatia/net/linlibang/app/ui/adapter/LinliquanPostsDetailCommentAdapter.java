/*
 * Binds each comment row under a post: avatar, name, time and text. When reply_comment_id is not
 * "0", the text is prefixed with the reply marker and the target user's name. Each fillData call
 * looks up the row's views into fields before binding, so those fields reflect the last row bound.
 * Long-pressing the text copies the comment, and tapping the avatar opens either the user's own
 * page or the other user's page.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.ClipboardUtil;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsDetailComment;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanMyPostActivity;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanTaPostActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.rockerhieu.emojicon.EmojiconTextView;

public class LinliquanPostsDetailCommentAdapter  extends BaseViewAdapter<LinliquanPostsDetailComment> {

    /**
     * These view fields are reassigned by findView on every fillData and are then used by
     * bindComment for that same row.
     */
    public SimpleDraweeView revertAvatar;/*评论头像*/
    public LinearLayout llTieDetailItem;/*用户名和评论布局*/
    public EmojiconTextView revertName;/*用户名称*/
    public TextView txtTime;/*评论时间*/
    public EmojiconTextView revertContent;/*评论内容*/
    public AppContext appContext;

    public LinliquanPostsDetailCommentAdapter(Context context) {
        super(context, R.layout.linliquan_posts_detail_comment_item);
        appContext = (AppContext) context.getApplicationContext();

    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final LinliquanPostsDetailComment comment) {

        findView(helper);
        bindComment(comment);
    }

    private void bindComment(final LinliquanPostsDetailComment comment) {
        //设置头像
        getAppContext(this).imageConfig.displayCircleImage(comment.getTouxiang(), revertAvatar, null);

        //设置名称
        revertName.setText(comment.getUser_fullname()+"");
        //设置内容
        if("0".equals(comment.getReply_comment_id())){
            // A reply_comment_id of "0" shows the content unchanged. Otherwise, for example, reply
            // user X with content ok shows as 回复X:ok.
            revertContent.setText(comment.getContent());
        }else{
            revertContent.setText("回复"+comment.getReply_user_fullname()+":"+comment.getContent());
        }
        //设置长按复制
        revertContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies only the comment's own content, without the reply prefix. The cast
                // requires mContext to be an Activity. Returning true consumes the long press so
                // no click follows it.
                ClipboardUtil.copyString((Activity) getAdapterContext(LinliquanPostsDetailCommentAdapter.this),comment.getContent());
                return true;
            }
        });
        //点击头像事件
        revertAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*点击头像后，跳转到个人空间*/
                if(comment.getUser_id().equals(getAppContext(LinliquanPostsDetailCommentAdapter.this).getUserId_2())){
                    /*如果是自己的空间，跳转到自己的空间*/
                    UIHelper.jumpTo(getMyPostContext(LinliquanPostsDetailCommentAdapter.this), LinliquanMyPostActivity.class);
                }else{
                    /*如果是别人的空间，跳转到别人的空间*/
                    Bundle bundle=new Bundle();
                    // Only other users' pages get the t_user_id extra; a match with the logged-in
                    // user opens the own-page activity with no extras. getUser_id must not be
                    // null, or equals throws.
                    bundle.putString("t_user_id",comment.getUser_id());
                    UIHelper.jumpTo(getTaPostContext(LinliquanPostsDetailCommentAdapter.this), LinliquanTaPostActivity.class,bundle);
                }
            }
        });

        txtTime.setText(TimeUtils.getHourTime(comment.getAddtime()));

    }

    /**
     * Returns this adapter's mContext; the argument is not read.
     */
    private Context getTaPostContext(LinliquanPostsDetailCommentAdapter linliquanPostsDetailCommentAdapter) {
        return mContext;
    }

    private Context getMyPostContext(LinliquanPostsDetailCommentAdapter linliquanPostsDetailCommentAdapter) {
        return mContext;
    }


    private AppContext getAppContext(LinliquanPostsDetailCommentAdapter adapter){
        return adapter.appContext;
    }
    private Context getAdapterContext(LinliquanPostsDetailCommentAdapter adapter){
        return adapter.mContext;
    }
    private void findView(ViewHolderHelper helper) {
        revertAvatar = helper.getView(R.id.revert_avatar);
        llTieDetailItem = helper.getView(R.id.ll_tie_detail_item);
        revertName = helper.getView(R.id.revert_name);
        txtTime = helper.getView(R.id.txt_time);
        revertContent = helper.getView(R.id.revert_content);
    }

}
