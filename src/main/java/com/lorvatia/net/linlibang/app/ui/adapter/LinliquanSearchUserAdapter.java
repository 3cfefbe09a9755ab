/*
 * Lists users found in a search, each with an avatar, a name and a relationship button whose icon
 * follows the user's relationship code. fillData copies the row's views into shared fields, binds
 * the click listener, then sets the contents. A click calls the delete-follow or add-follow API,
 * and its success callback posts a FOLLOW_USER PostsEvent on the default EventBus.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliquanApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsSearchUser;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import org.greenrobot.eventbus.EventBus;

public class LinliquanSearchUserAdapter extends BaseViewAdapter<LinliquanPostsSearchUser> {
    public SimpleDraweeView imgAvatar;
    public TextView txtUserName;
    public ImageView imgRelationship;
    // follow, unfollow, mutual follow
    public int[] relationshipIcons = {R.mipmap.tb_btn02_gz, R.mipmap.tb_btn02_qxgz, R.mipmap.tb_btn02_xhgz};
    public AppContext appContext;

    /**
     * Overwritten on every click with the clicked user's code; it stays empty until the first
     * click.
     */
    public String relationship = "";
    public EventBus eventBus;

    public LinliquanSearchUserAdapter(Context context) {
        super(context, R.layout.linliquan_followfans_item);
        appContext = (AppContext) context.getApplicationContext();
        eventBus = EventBus.getDefault();
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, LinliquanPostsSearchUser itemData) {
        findView(helper);
        // Each bind installs a fresh listener that captures this row's user, replacing any
        // listener left on the recycled view.
        bindRelationshipClick(itemData);
        bindUser(itemData);
    }

    private void findView(ViewHolderHelper helper) {
        imgAvatar = helper.getView(R.id.img_avatar);
        txtUserName = helper.getView(R.id.txt_username);
        imgRelationship = helper.getView(R.id.img_relationship);
    }

    private void bindRelationshipClick(final LinliquanPostsSearchUser user) {
        imgRelationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is read when the click happens, so it reflects the user object's value
                // at that moment, not at bind time.
                relationship = user.getRelationship();
                // Codes "2" and "4" are the ones bindUser shows with the unfollow and mutual
                // icons, so clicking them removes the follow. Every other code, such as "1" or
                // "3", adds one.
                if (Check.compareString("2", relationship) || Check.compareString("4", relationship)) {
                    // resultCallback gets the endpoint URL and the user; a successful reply
                    // reaches onSuccessCallBack below.
                    LinliquanApi.deleteFollow(appContext.getUserId_2(), user.getUser_id(), resultCallback(URLs.POSTS_DELETE_FOLLOW, user));
                } else {
                    LinliquanApi.addFollow(appContext.getUserId_2(), user.getUser_id(), resultCallback(URLs.POSTS_ADD_FOLLOW, user));
                }
            }
        });
    }

    private void bindUser(final LinliquanPostsSearchUser user) {
        appContext.imageConfig.displayCircleImage(user.getTouxiang(), imgAvatar,null);
        txtUserName.setText(user.getFull_name() == null ? "" : user.getFull_name());
        // The row for the signed-in user hides its own button; INVISIBLE keeps the button's space
        // in the layout so rows stay aligned.
        if (Check.compareString(appContext.getUserId_2(), user.getUser_id())) {
            imgRelationship.setVisibility(View.INVISIBLE);
        } else {
            imgRelationship.setVisibility(View.VISIBLE);

            // Codes "1" and "3" both show the follow icon (index 0).
            if ("1".equals(user.getRelationship()) || "3".equals(user.getRelationship())) {
                imgRelationship.setImageResource(relationshipIcons[0]);
            } else if ("2".equals(user.getRelationship())) {
                imgRelationship.setImageResource(relationshipIcons[1]);
            } else if ("4".equals(user.getRelationship())) {
                imgRelationship.setImageResource(relationshipIcons[2]);
            }
        }
    }

    @Override
    public void onSuccessCallBack(Object callbackObj, String url, Base result) {
        // The result is cast to LinliquanPostsSearchUser, so the callback only works if the API
        // returns that type. Rows here are not updated directly; any visible change depends on
        // subscribers to the posted event.
        LinliquanPostsSearchUser user = (LinliquanPostsSearchUser) result;
        eventBus.post(new PostsEvent(true, PostsEvent.FOLLOW_USER, user.getUser_id()));
    }

}
