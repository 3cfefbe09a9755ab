/*
 * Shows one related user (LinliquanFansFocus.Info) with an avatar, a name and a relationship icon,
 * and lets the user open that person's posts or change the follow state. setBean stores the bean
 * in info, which both click handlers read, so they assume setBean ran first. Relationship codes
 * "1" and "3" share one icon and one action, and codes "2" and "4" share the other action.
 */
package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinliquanFansFocus;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaHisTieActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LinliquanCorrelationUserView extends BaseView {

    LinliquanFansFocus.Info info;

    @ViewInject(R.id.avatar_linliquan_correlation_user)
    private ImageView avatarView;
    @ViewInject(R.id.userName)
    private TextView nameView;
    @ViewInject(R.id.relation_view)
    private ImageView relationIcon;

    private int position;
    private int[] drawables = new int[]{R.drawable.linliquan_icon_on, R.drawable.linliquan_icon_off};

    public LinliquanCorrelationUserView(Context context) {
        super(context);
        init(context);
    }

    public LinliquanCorrelationUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_linliquan_correlation_user_view;
    }

    @Override
    public void setBean(Result bean, int position, int opt) {
        ViewUtils.inject(this, this);
        if (bean instanceof LinliquanFansFocus.Info) {
            this.position = position;
            info = (LinliquanFansFocus.Info) bean;

            // 头像
            if (Func.isEmpty(info.getTouxiang())) {
                avatarView.setImageResource(R.drawable.default_avatar);
            } else {
                ac.imageLoader.displayImage(info.getTouxiang(),
                        avatarView, options);
            }

            // A null name is shown as an empty string.
            nameView.setText(info.getUser_full_name() == null ? "" : info.getUser_full_name());

            // A code outside "1" to "4" leaves the icon as it was.
            if (info.getRelationship().equals("1") || info.getRelationship().equals("3"))
                relationIcon.setImageResource(R.drawable.ic_relation_focus);
            else if (info.getRelationship().equals("2"))
                relationIcon.setImageResource(R.drawable.ic_relation_fans);
            else if (info.getRelationship().equals("4"))
                relationIcon.setImageResource(R.drawable.ic_relation_mutual);
        }
    }

    @OnClick(R.id.interDetail)
    public void interDetail(View view) {
        Bundle data = new Bundle();
        data.putString("t_user_id", info.getUser_id());
        // getContext() is cast to Activity, so this view must be inflated with an Activity
        // context.
        UIHelper.jumpTo((Activity) getContext(), LinliBaHisTieActivity.class, data);
    }

    @OnClick(R.id.relation_view)
    public void changeRelationShip(View view) {
        // Codes "1" and "3" post to TieFollow/Add and codes "2" and "4" post to TieFollow/Delete,
        // both with the current user's id and the listed user's id; RelationshipCallback receives
        // this view and the old code. Any other code sends nothing.
        if (info.getRelationship().equals("1") || info.getRelationship().equals("3")) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", ac.userId);
            params.addBodyParameter("follow_user_id", info.getUser_id());
            ac.httpUtils.send(HttpRequest.HttpMethod.POST, Func.getApiUrl("TieFollow/Add", params),
                    params, new RelationshipCallback(this, info.getRelationship()));
        } else if (info.getRelationship().equals("2") || info.getRelationship().equals("4")) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", ac.userId);
            params.addBodyParameter("follow_user_id", info.getUser_id());
            ac.httpUtils.send(HttpRequest.HttpMethod.POST, Func.getApiUrl("TieFollow/Delete", params),
                    params, new RelationshipCallback(this, info.getRelationship()));
        }
    }

}
