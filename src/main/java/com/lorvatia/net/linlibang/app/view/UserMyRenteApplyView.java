/*
 * Binds one pending renter application into a list row and lets the user answer it. setBean looks
 * up the child views, makes this view the click listener of both buttons and fills the texts from
 * a MyRenter bean, which it keeps in renter. Refuse posts at once with type 1. Agree first shows a
 * ConfirmDialog whose cancel-side callback calls agree, and agree posts type 2. A reply whose
 * status is OK is broadcast with the rent id.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UserMyRenterApplyList.MyRenter;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import android.content.Intent;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;

/**
 * 我的租客的审核
 *
 */
public class UserMyRenteApplyView extends BaseView{
    private TextView renterNameView;
    private TextView mobileView;
    private TextView houseOwnerView;
    private TextView addTimeView;
    private Button agreeButton;
    private Button refuseButton;
    /**
     * Bean of the row last bound. sendAgreeRequest and the reply callback both read its rent id,
     * so a request is only meaningful after setBean has stored a MyRenter here.
     */
    MyRenter renter;
    /**
     * Created on the first agree tap and reused afterwards. config is called again on every tap,
     * so the texts and callbacks are set afresh each time.
     */
    ConfirmDialog confirmDialog;
    /**
     * Looks the views up by id. It is called from setBean, so the lookups repeat on every bind.
     */
    private void initViews() {
        renterNameView = (TextView) findViewById(R.id.renter_name);
        mobileView = (TextView) findViewById(R.id.mobile_number);
        houseOwnerView =  (TextView) findViewById(R.id.house_owner);
        addTimeView =  (TextView) findViewById(R.id.addTimeView);
        agreeButton =  (Button) findViewById(R.id.agree_button);
        refuseButton =  (Button) findViewById(R.id.refuseButton);
    }

    public  UserMyRenteApplyView(Context context){
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_myrenterapply_item;
    }

    @Override
    public void setBean(Result bean,int index,int fromType) {
        // The views must be found before the listeners are set, since setListeners dereferences
        // the two buttons.
        initViews();
        setListeners();
        // Any other bean type leaves the texts and renter as they were.
        if(bean instanceof  MyRenter){
            renter = (MyRenter)bean;
            renterNameView.setText(""+renter.getRenter_name());
            houseOwnerView.setText(renter.getHousecus_name());
            mobileView.setText(renter.getRenter_mobile());
            // The raw add time goes through Func.getTimeToSecond before it is shown.
            addTimeView.setText(Func.getTimeToSecond(renter.getAdd_time()));
        }
    }

    private void setListeners() {
        refuseButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view's id picks the branch; any other
        // id does nothing.
        switch (v.getId()){
            case R.id.agree_button:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(getContext());
                }
                // The fourth argument, ConfirmCancelCallback, is the one that sends the agreement;
                // the third, ConfirmOkCallback, does nothing. The ok label set below therefore
                // goes with the no-op button, and the cancel label goes with agree.
                confirmDialog.config("小邦提示",getResources().getString(R.string.agree_terate_apply_hint),new ConfirmOkCallback(this),new ConfirmCancelCallback(this));
                confirmDialog.setOkStr("不，我按错了");
                confirmDialog.setCancelStr("恩，Ta不是");
                confirmDialog.show();
                break;
            case R.id.refuseButton:
                // agreeType must be set before sendAgreeRequest, which reads the field. Refusing
                // asks for no confirmation.
                agreeType = 1;
                sendAgreeRequest();
                break;
        }
    }

    /**
     * Shared by the click paths and sendAgreeRequest: refuse sets 1 and agree sets 2. The field
     * keeps the last value sent.
     */
    int agreeType = 1;

    /**
     * Posts user_id, rent_id and type as body parameters. The URL comes from Func.getApiUrl with
     * the endpoint name and the same parameters, and AgreeRenterCallback handles the reply.
     */
    final void sendAgreeRequest(){
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id",""+ac.userId);
        requestParams.addBodyParameter("rent_id",""+renter.getRent_id());
        requestParams.addBodyParameter("type",""+agreeType);
        ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("User/AgreeRenterReply", requestParams), requestParams, new AgreeRenterCallback(this));
    }

	/** The dialog's confirm button: agree is asked of the server. */
	static class ConfirmCancelCallback implements OnClickListener {
		/**
		 * Held so the click can reach back into the row that opened the dialog.
		 */
		final UserMyRenteApplyView view;

		ConfirmCancelCallback(UserMyRenteApplyView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.agree();
		}
	}

	/** The server's answer: on success the open lists drop the row (com.llb.app.MSGNUMBER_CHANGE). */
	static class AgreeRenterCallback extends CRequestCallBack {
		AgreeRenterCallback(UserMyRenteApplyView view) {
			// The lambda receives the raw response, and Result.parse turns it into a message and a
			// status. The toast is shown whatever the status. The broadcast, carrying
			// from=applyview and the rent id, goes out only when isOK is true.
			super(view.getContext(), (result, msg) -> {
				Result res = Result.parse(result);
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					Intent intent = new Intent("com.llb.app.MSGNUMBER_CHANGE");
					intent.putExtra("from", "applyview");
					intent.putExtra("rent_id", view.renter.getRent_id());
					view.getContext().sendBroadcast(intent);
				}
			}, null);
		}
	}

	/** The dialog's first button reads "不，我按错了": nothing is sent; the dialog closes itself. */
	static class ConfirmOkCallback implements OnClickListener {
		/**
		 * The view argument is not stored.
		 */
		ConfirmOkCallback(UserMyRenteApplyView view) {
		}

		@Override
		public void onClick(View v) {
		}
	}

	/** Agrees to the application (type 2; refusing sends type 1). */
	final void agree() {
		// Set before sending because sendAgreeRequest reads the field instead of taking a
		// parameter.
		agreeType = 2;
		sendAgreeRequest();
	}
}
