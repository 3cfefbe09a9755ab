/*
 * Binds one current renter of the owner's house into a list row with edit and remove actions.
 * setBean injects the annotated views, stores the MyRenter bean and writes the name, mobile
 * number, house owner and a rent period text. Edit opens EstateRenterEditActivity for a result,
 * with the renter in a bundle. Remove asks first through a ConfirmDialog whose confirm callback
 * calls removeMember, and a delete whose reply status is OK is broadcast with the renter id.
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
import com.lorvatia.net.linlibang.app.bean.UserMyRenterList.MyRenter;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateRenterEditActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import android.content.Intent;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;

/**
 * 业主我的租客
 *
 */
public class UserMyRenterView extends BaseView{

    /**
     * ViewUtils.inject fills these in setBean, not in the constructors, so they stay null until
     * the first bind.
     */
    @ViewInject(R.id.renter_name)
    private TextView renterNameView;
    @ViewInject(R.id.mobile_number)
    private TextView mobileView;
    @ViewInject(R.id.house_owner)
    private TextView houseOwnerView;
    @ViewInject(R.id.addTimeView)
    private TextView rentPeriodView;
    @ViewInject(R.id.edit_button)
    private ImageView editButton;
    @ViewInject(R.id.remove_button)
    private ImageView deleteButton;
    /**
     * Bean of the last bind. The edit bundle, the delete request and the delete broadcast all read
     * it.
     */
    MyRenter renter;    
    /**
     * Replaced with a new instance on every removeMember call.
     */
    private RequestParams requestParams;

    public UserMyRenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public  UserMyRenterView(Context context){
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_myrenter_item;
    }

    @Override
    public void setBean(Result bean,int index,int fromType) {
        // Injection runs on every bind and must come before any field access below.
        ViewUtils.inject(this,this);
        if(bean instanceof MyRenter){
            renter = (MyRenter)bean;
            renterNameView.setText(renter.getRenter_name());
            mobileView.setText(renter.getRenter_mobile());
            houseOwnerView.setText(renter.getHousecus_name());
            // The range text is written only when both ends are present; otherwise the text is
            // left as it was.
            if(!Func.isEmpty(renter.getRent_begin() )&&!Func.isEmpty(renter.getRent_end())){
                rentPeriodView.setText(Func.getTimeNoSecond(renter.getRent_begin())+" 至 "+Func.getTimeNoSecond(renter.getRent_end()));
            }
            // Checked after the range so that it overwrites it: a begin or end equal to "0" shows
            // the auto-release text instead. The next check does the same when either end formats
            // to 1970.01.01.
            if(Func.compareString(renter.getRent_begin(),"0")||Func.compareString(renter.getRent_end(),"0")){
                rentPeriodView.setText("到期后自动解除");
            }
              if(Func.compareString(Func.getTimeNoSecond(renter.getRent_begin()),"1970.01.01")||Func.compareString(Func.getTimeNoSecond(renter.getRent_end()),"1970.01.01")){
                rentPeriodView.setText("到期后自动解除");
            }
            // Listeners are attached only for a MyRenter bean; for any other bean this method does
            // not attach them.
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_button:
                Bundle bundle = new Bundle();
                bundle.putSerializable("rent_info",renter);
                // The cast needs the view to be built with an Activity context. Request code 1001
                // comes back to that activity's result handler, and the renter travels as a
                // Serializable under the key rent_info.
                UIHelper.jumpToForResult((Activity)(getContext()), EstateRenterEditActivity.class,bundle,1001);
                break;
            case R.id.remove_button:
                // dialog is not declared in this class. It is created on the first remove tap and
                // reused, and config runs again each time.
                if (dialog == null) {
                    dialog = new ConfirmDialog(getContext());
                }
                // Only the confirm callback is passed here; the cancel button gets just the label
                // set below.
                dialog.config("小邦提示",getResources().getString(R.string.remove_renter_hint),new DeleteRenterConfirmCallback(this));
                dialog.setCancelStr("不，我按错了");
                dialog.show();
                break;
        }
    }


    /**
     * The rent_id body parameter carries getRenter_id, the same value that the success broadcast
     * sends as member_id. The URL comes from Func.getApiUrl with the endpoint name and these
     * parameters.
     */
    public void removeMember() {
        requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id",""+ac.userId);
        requestParams.addBodyParameter("rent_id",""+renter.getRenter_id());
        ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("User/DeleteRenter", requestParams), requestParams, new DeleteRenterCallback(this));
    }

	/** The dialog's confirm button: removeMember is asked of the server. */
	static class DeleteRenterConfirmCallback implements OnClickListener {
		final UserMyRenterView view;

		DeleteRenterConfirmCallback(UserMyRenterView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.removeMember();
		}
	}

	/** The server's answer: on success the open lists drop the row (com.llb.app.MSGNUMBER_CHANGE). */
	static class DeleteRenterCallback extends CRequestCallBack {
		DeleteRenterCallback(UserMyRenterView view) {
			// The toast shows the server's message on any reply. The broadcast, with type=delete
			// and member_id set to the renter id, is sent only when isOK is true.
			super(view.getContext(), (result, msg) -> {
				Result res = Result.parse(result);
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					Intent intent = new Intent("com.llb.app.MSGNUMBER_CHANGE");
					intent.putExtra("type", "delete");
					intent.putExtra("member_id", view.renter.getRenter_id());
					view.getContext().sendBroadcast(intent);
				}
			}, null);
		}
	}
}
