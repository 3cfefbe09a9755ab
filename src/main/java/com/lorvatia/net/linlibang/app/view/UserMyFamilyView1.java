/*
 * Shows one family member from UserMyFamily1Result as a row; a delete icon appears only for
 * members whose type is "1". setBean binds name and mobile and sets the icon's visibility. A click
 * opens a confirmation dialog whose confirm listener calls deleteMember, and the reply callback
 * shows the server message. On success, the callback broadcasts MSGNUMBER_CHANGE with the
 * member_id. The request endpoint and the broadcast are the same as in UserMyFamilyView's delete.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UserMyFamily1Result;
import com.lorvatia.net.linlibang.app.ui.user.UserAddMyFamilyActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import android.content.Intent;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;

/**
 *
 *  家人列表项：仅 type 为 "1" 的成员可删除
 *
 */
public class UserMyFamilyView1 extends BaseView {

    @ViewInject(R.id.tv_family_name)
    private TextView tv_family_name;

    @ViewInject(R.id.tv_family_mobile)
    private TextView tv_family_mobile;

    @ViewInject(R.id.iv_delete)
    private ImageView iv_delete;

    UserMyFamily1Result.Data.MyMember1 member;

    private RequestParams requestParams;

    public UserMyFamilyView1(Context context) {
        super(context, null);

        init(context);
    }

    public UserMyFamilyView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_my_family1;
    }

    @Override
    public void setBean(Result t, int position, int type) {
        ViewUtils.inject(this, this);
        // position is stored even when the item is not a MyMember1.
        this.position = position;
        if (t instanceof UserMyFamily1Result.Data.MyMember1) {
            member = (UserMyFamily1Result.Data.MyMember1)t;
            tv_family_name.setText(member.getFamily_name());
            tv_family_mobile.setText(member.getFamily_mobile());
            // Func.compareString decides whether a member can be deleted. Type "1" shows the icon
            // and registers the listener; type "2" hides it with GONE, so it takes no space.
            if (Func.compareString(member.getType(), "1")) {
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(this);
            }else {
                iv_delete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_add_family:
                // Request code 1000 when opening the add screen.
                UIHelper.jumpToForResult(getContext(), UserAddMyFamilyActivity.class, 1000);
                break;
            // The dialog is built on the first click and reused; its title, message, listener and
            // both button labels are set again on every click.
            case R.id.iv_delete:
                if (dialog == null)
                    dialog = new ConfirmDialog(getContext());
                dialog.config("小邦提示", "Ta不是你的家人吗", new NotFamilyMemberListener(this));
                dialog.setOkStr("嗯，Ta不是");
                dialog.setCancelStr("不，我按错了");
                dialog.show();
                break;


        }
    }


    final void deleteMember() {
        // Each call builds a new RequestParams and sends a POST to User/DeleteMember with user_id
        // and member_id as text.
        requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", "" + ac.userId);
        requestParams.addBodyParameter("member_id", "" + member.getMember_id());
        ac.httpUtils.send(HttpRequest.HttpMethod.POST,
                Func.getApiUrl("User/DeleteMember", requestParams), requestParams, new DeleteMember1Callback(this));
    }

	/** The dialog's confirm button: deleteMember is asked of the server. */
	static class NotFamilyMemberListener implements OnClickListener {
		final UserMyFamilyView1 view;

		NotFamilyMemberListener(UserMyFamilyView1 view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.deleteMember();
		}
	}

	/** The server's answer: on success the open lists drop the row (com.llb.app.MSGNUMBER_CHANGE). */
	static class DeleteMember1Callback extends CRequestCallBack {
		DeleteMember1Callback(UserMyFamilyView1 view) {
			super(view.getContext(), (result, msg) -> {
				Result res = Result.parse(result);
				// The server message is shown on success and on failure alike.
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					Intent intent = new Intent("com.llb.app.MSGNUMBER_CHANGE");
					intent.putExtra("type", "delete");
					// member_id is read from the view when the reply arrives.
					intent.putExtra("member_id", view.member.getMember_id());
					view.getContext().sendBroadcast(intent);
				}
			}, null);
		}
	}
}
