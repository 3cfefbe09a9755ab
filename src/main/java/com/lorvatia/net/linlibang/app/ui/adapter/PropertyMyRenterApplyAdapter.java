/*
 * Shows one pending rent application per row (renter name, phone, estate and submission time) with
 * agree and refuse buttons. Each bind first stores the row's views in the adapter's fields, then
 * attaches click handlers that capture that row's application, then fills in the text. Both
 * buttons send the same request and differ only in the action code kept in the shared actionType
 * field: "1" is sent at once on agree, and "2" is sent only after the refuse dialog is confirmed.
 * When a request succeeds, onSuccessCallBack reads actionType to post either an agree or a refuse
 * event, with the rent id, on the default EventBus.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.PropertyMyRenterApply;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import org.greenrobot.eventbus.EventBus;

public class PropertyMyRenterApplyAdapter extends BaseViewAdapter<PropertyMyRenterApply> {

    /**
     * These view fields are overwritten by every findView call, so they point to the right row
     * only while its fillData call is running.
     */
    public TextView txtPhone;
    public TextView txtDate;
    public TextView txtName;
    public TextView txtEstate;

    public Button btnRefuse;
    public Button btnAgree;

    public EventBus eventBus;
    /**
     * One value is shared by all rows and holds the code of the most recent action started from
     * any row; onSuccessCallBack reads it when a response arrives.
     */
    public String actionType = "1";

    public AppContext appContext;

	public PropertyMyRenterApplyAdapter(Context context) {
		super(context, R.layout.item_propertyidentify_myrenterapply);
        // The application context supplies the user id that goes with each request.
        appContext = (AppContext)context.getApplicationContext();
        eventBus = EventBus.getDefault();
	}

	public void findView(ViewHolderHelper helper) {
        txtName = helper.getView(R.id.txt_name);
        txtPhone = helper.getView(R.id.txt_phone);
        txtEstate = helper.getView(R.id.txt_estate);
        txtDate = helper.getView(R.id.txt_date);
        btnRefuse = helper.getView(R.id.btn_refuse);
        btnAgree = helper.getView(R.id.btn_agree);
	}

	@Override
	public void fillData(ViewHolderHelper helper, int position, final PropertyMyRenterApply apply) {

        // findView has to run first, because bindListeners and bindData both read the fields it
        // sets.
        findView(helper);
        bindListeners(apply);
        bindData(apply);
	}

    private void bindListeners(final PropertyMyRenterApply apply){

        // The listener captures this row's apply, so the request uses that row's rent id even
        // after the view fields move on to other rows.
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting the code before the request is what makes the success callback choose
                // the agree event.
                actionType = "1";

                // The result callback is built from the request url, with this row's apply as its
                // tag.
                PropertyIdentifyApi.refusePropertyRentApply(appContext.getUserId_2(), apply.getRent_id(), actionType, resultCallback(URLs.PROPERTYIDENTIFY_REMOVE_HANDLE_RENTAPPLY, apply));
            }
        });

        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first listener cancels and only closes the dialog; the second one confirms
                // the refusal.
                DialogHelper.showDialog1(mContext, mContext.getResources().getString(R.string.property_refuse_rentapply), "不，我按错了", "恩，Ta不是", true,
                        new BaseDialog.OnBaseDialogClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                },

                        new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog) {

                                // The code is set before dismissing and sending, so a later
                                // success is reported as a refuse event.
                                actionType = "2";
                                dialog.dismiss();
                                PropertyIdentifyApi.refusePropertyRentApply(appContext.getUserId_2(), apply.getRent_id(), actionType, resultCallback(URLs.PROPERTYIDENTIFY_REMOVE_HANDLE_RENTAPPLY, apply));
                            }
                        }
                                );

            }
        });
    }

    private void bindData(PropertyMyRenterApply apply){

        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        txtName.setText(apply.getRenter_name() + "");
        txtEstate.setText(apply.getHousecus_name());
        txtPhone.setText(apply.getRenter_mobile());
        // The date part and the hour-minute part both come from the same add_time value and are
        // joined by three spaces.
        txtDate.setText(TimeUtils.getTimeNoHour(apply.getAdd_time()) + "   " + TimeUtils.getHourMinute(apply.getAdd_time()));
    }

    @Override
    public void onSuccessCallBack(Object tag, String url, Base base) {

        // The cast expects the response model to be a PropertyMyRenterApply.
        PropertyMyRenterApply apply = (PropertyMyRenterApply) base;

        // The code is compared when the response arrives, not when the click happened, so "1"
        // gives an agree event and any other value gives a refuse event.
        if (Check.compareString(actionType, "1")) {

            eventBus.post(new PropertyIdentifyEvent(true, PropertyIdentifyEvent.AGREE_RENTAPPLY, apply.getRent_id()));
        } else {

            eventBus.post(new PropertyIdentifyEvent(true, PropertyIdentifyEvent.REFUSE_RENTAPPLY, apply.getRent_id()));
        }
    }
}
