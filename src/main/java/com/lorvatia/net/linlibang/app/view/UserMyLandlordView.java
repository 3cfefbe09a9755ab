/*
 * Shows one landlord link as a row and removes it after confirmation. setBean binds its views with
 * findViewById, fills in owner, mobile, house name and rent period, and registers this view on the
 * remove icon. onClick configures a dialog that is built on first use, and its confirm listener
 * calls removeLandlord. The reply callback shows the server message and, on success, broadcasts
 * MSGNUMBER_CHANGE with own_id. The rent period text comes from three checks run in order, and the
 * later ones override the first.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UserMyLandlordList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import android.content.Intent;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;

public class UserMyLandlordView extends BaseView {

    /**
     * These fields are found by bindViews, not injected: tv_owner_name uses R.id.tv_family_name,
     * tv_owner_mobile uses R.id.tv_family_mobile, and iv_remove uses R.id.iv_delete.
     */
    private TextView tv_owner_name;
    private TextView tv_owner_mobile;
    private TextView tv_housecus_name;
    private TextView tv_rent_period;
    private TextView tv_status;
    private ImageView iv_remove;

    UserMyLandlordList.MyLandlord landlord;

    ConfirmDialog confirmDialog;

    private RequestParams requestParams;

    public UserMyLandlordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserMyLandlordView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs on every setBean, so the views are looked up again on each bind.
     */
    private void bindViews() {
        tv_owner_name = (TextView)findViewById(R.id.tv_family_name);
        tv_owner_mobile = (TextView)findViewById(R.id.tv_family_mobile);
        tv_housecus_name = (TextView)findViewById(R.id.tv_housecus_name);
        tv_rent_period = (TextView)findViewById(R.id.tv_rent_period);
        tv_status = (TextView)findViewById(R.id.tv_status);
        iv_remove = (ImageView) findViewById(R.id.iv_delete);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_my_landlord;
    }

    @Override
    public void setBean(Result t, int position, int type) {
        bindViews();
        if (t instanceof UserMyLandlordList.MyLandlord) {
            landlord = (UserMyLandlordList.MyLandlord)t;
            tv_owner_name.setText(landlord.getOwner_name());
            tv_owner_mobile.setText(landlord.getOwner_mobile());
            tv_housecus_name.setText(landlord.getHousecus_name());
            // The range is written only when both ends are non-empty. If either end is empty, the
            // text is left as it was unless a check below sets it.
            if (!Func.isEmpty(landlord.getRent_begin()) && !Func.isEmpty(landlord.getRent_end())) {
                tv_rent_period.setText(Func.getTimeNoSecond(landlord.getRent_begin()) + " 至 " +
                        Func.getTimeNoSecond(landlord.getRent_end()));
            }
            // A raw "0" on either end overrides the range: a begin of "0" passes the non-empty
            // test above, then this line replaces the text.
            if (Func.compareString(landlord.getRent_begin(), "0") || Func.compareString(landlord.getRent_end(), "0")) {
                tv_rent_period.setText("到期后自动解除");
            }
            // A date that formats to 1970.01.01 on either end gets the same text as a raw "0".
            if (Func.compareString(Func.getTimeNoSecond(landlord.getRent_begin()), "1970.01.01") ||
                    Func.compareString(Func.getTimeNoSecond(landlord.getRent_end()), "1970.01.01")) {
                tv_rent_period.setText("到期后自动解除");
            }
            // The listener is registered only for a MyLandlord item.
            iv_remove.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete: {
                if (confirmDialog == null)
                    confirmDialog = new ConfirmDialog(getContext());
                // config receives both a confirm and a cancel listener, and the button labels are
                // set after it on every click.
                confirmDialog.config("小邦提示", getResources().getString(R.string.message_confirm_remove_landlord), new RemoveLandlordListener(this), new RemoveLandlordCancelListener(this));
                confirmDialog.setOkStr("嗯，不爱了");
                confirmDialog.setCancelStr("不，我按错了");
                confirmDialog.show();
            }
                break;
        }
    }

    public void removeLandlord() {
        requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", "" + ac.userId);
        // The POST to User/DeleteLandlord sends user_id and the landlord's own_id as text.
        requestParams.addBodyParameter("own_id", "" + landlord.getOwn_id());
        ac.httpUtils.send(HttpRequest.HttpMethod.POST,
                Func.getApiUrl("User/DeleteLandlord", requestParams), requestParams, new RemoveLandlordCallback(this));
    }

	/** The dialog's confirm button: removeLandlord is asked of the server. */
	static class RemoveLandlordListener implements OnClickListener {
		final UserMyLandlordView view;

		RemoveLandlordListener(UserMyLandlordView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.removeLandlord();
		}
	}

	/** The server's answer: on success the open lists drop the row (com.llb.app.MSGNUMBER_CHANGE). */
	static class RemoveLandlordCallback extends CRequestCallBack {
		RemoveLandlordCallback(UserMyLandlordView view) {
			super(view.getContext(), (result, msg) -> {
				Result res = Result.parse(result);
				// The server message is shown on success and on failure.
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					Intent intent = new Intent("com.llb.app.MSGNUMBER_CHANGE");
					intent.putExtra("type", "delete");
					// own_id is read from the view when the reply arrives, not when the request
					// was sent.
					intent.putExtra("own_id", view.landlord.getOwn_id());
					view.getContext().sendBroadcast(intent);
				}
			}, null);
		}
	}

	/** The cancel button of the dialog: nothing is asked; the dialog closes itself. */
	static class RemoveLandlordCancelListener implements OnClickListener {
		RemoveLandlordCancelListener(UserMyLandlordView view) {
		}

		@Override
		public void onClick(View v) {
		}
	}
}
