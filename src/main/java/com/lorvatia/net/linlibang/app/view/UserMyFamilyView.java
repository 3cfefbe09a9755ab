/*
 * Shows one family member as a row with edit and delete icons, and runs a delete through a
 * confirmation dialog and a server call. setBean stores the member and registers this view as the
 * click listener for both icons. onClick opens the edit screen or the dialog, whose confirm
 * listener calls deleteMember. The reply callback shows the server message and, on success, sends
 * the MSGNUMBER_CHANGE broadcast with the removed member_id. position, dialog, data and ac are
 * inherited from BaseView.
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
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UserMyFamily;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateFamilyEditActivity;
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
 * 我的家人
 */
public class UserMyFamilyView extends BaseView {

    @ViewInject(R.id.tv_family_name)
    private TextView tv_family_name;

    @ViewInject(R.id.tv_family_mobile)
    private TextView tv_family_mobile;

    @ViewInject(R.id.iv_edit)
    private ImageView iv_edit;

    @ViewInject(R.id.iv_delete)
    private ImageView iv_delete;

    @ViewInject(R.id.tv_label)
    private TextView tv_label;

    /**
     * Set by setBean and read by onClick, by deleteMember and by the reply callback.
     */
    UserMyFamily.Data.MyMember member;

    private UserMyFamily family;

    private RequestParams requestParams;

    public UserMyFamilyView(Context context) {
        super(context, null);

        init(context);
    }

    public UserMyFamilyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_my_family;
    }

    @Override
    public void setBean(Result t, int position, int type) {
        ViewUtils.inject(this, this);
        // position is stored even when the item is not a MyMember.
        this.position = position;
        if (t instanceof UserMyFamily.Data.MyMember) {
            member = (UserMyFamily.Data.MyMember)t;
            family = (UserMyFamily)data;
            tv_family_name.setText(member.getFamily_name());
            tv_family_mobile.setText(member.getFamily_mobile());
            tv_label.setText(member.getRemark());
            iv_edit.setOnClickListener(this);
            // Icon listeners are registered only for a MyMember item.
            iv_delete.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_add_family:
                // Request code 1000 for the add screen; the edit screen below uses 1001, so the
                // two results can be told apart.
                UIHelper.jumpToForResult(getContext(), UserAddMyFamilyActivity.class, 1000);
                break;
            case R.id.iv_delete:
                // The dialog is built on the first delete click and reused; config gives it a new
                // listener every time.
                if (dialog == null)
                    dialog = new ConfirmDialog(getContext());
                dialog.config("小邦提示", getResources().getString(R.string.message_confirm_remove_family), new DeleteMemberListener(this));
                dialog.setCancelStr("不，我按错了");
                dialog.show();
                break;
            case R.id.iv_edit:
                Bundle args = new Bundle();
                // The edit screen receives name, phone, member_id and remark under these keys,
                // opened with request code 1001.
                args.putSerializable("name", member.getFamily_name());
                args.putSerializable("phone", member.getFamily_mobile());
                args.putSerializable("member_id", member.getMember_id());
                args.putSerializable("remark", member.getRemark());
                UIHelper.jumpToForResult((Activity) getContext(), EstateFamilyEditActivity.class, args, 1001);
                break;
        }
    }


    final void deleteMember() {
        requestParams = new RequestParams();
        // user_id and member_id are sent as text in the POST body to User/DeleteMember.
        requestParams.addBodyParameter("user_id", "" + ac.userId);
        requestParams.addBodyParameter("member_id", "" + member.getMember_id());
        ac.httpUtils.send(HttpRequest.HttpMethod.POST,
                Func.getApiUrl("User/DeleteMember", requestParams), requestParams, new DeleteMemberCallback(this));
    }

	/** The dialog's confirm button: deleteMember is asked of the server. */
	static class DeleteMemberListener implements OnClickListener {
		final UserMyFamilyView view;

		DeleteMemberListener(UserMyFamilyView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.deleteMember();
		}
	}

	/** The server's answer: on success the open lists drop the row (com.llb.app.MSGNUMBER_CHANGE). */
	static class DeleteMemberCallback extends CRequestCallBack {
		DeleteMemberCallback(UserMyFamilyView view) {
			super(view.getContext(), (result, msg) -> {
				// The server's message is shown whether or not the call succeeded.
				Result res = Result.parse(result);
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					Intent intent = new Intent("com.llb.app.MSGNUMBER_CHANGE");
					intent.putExtra("type", "delete");
					// member_id is read from the view when the reply arrives, not when the request
					// was sent.
					intent.putExtra("member_id", view.member.getMember_id());
					view.getContext().sendBroadcast(intent);
				}
			}, null);
		}
	}
}
