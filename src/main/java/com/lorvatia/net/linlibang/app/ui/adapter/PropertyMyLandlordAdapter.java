package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.PropertyMyLandlord;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The renter's landlords: relieve asks first and posts RELIEVE_RENT_RELATION with the own id once
 * the server has ended the tenancy.
 */
public class PropertyMyLandlordAdapter extends BaseViewAdapter<PropertyMyLandlord> {

    public PropertyMyLandlordAdapter(Context context) {
        super(context, R.layout.item_propertyidentify_member);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final PropertyMyLandlord landlord) {
        ((TextView) helper.getView(R.id.txt_name)).setText(landlord.getOwner_name());
        ((TextView) helper.getView(R.id.txt_phone)).setText(landlord.getOwner_mobile());
        ((TextView) helper.getView(R.id.txt_estate)).setText(landlord.getHousecus_name());
        ((TextView) helper.getView(R.id.txt_date)).setText(landlord.getRent_begin() + " ~ " + landlord.getRent_end());
        helper.getView(R.id.btn_modify).setVisibility(View.GONE);
        ((TextView) helper.getView(R.id.btn_remove)).setText("解除");
        helper.getView(R.id.btn_remove).setOnClickListener(v -> DialogHelper.showDialog1(mContext, "确定解除租住关系吗？", dialog -> {
            dialog.dismiss();
            PropertyIdentifyApi.relieveRentRelaiton(URLs.PROPERTYIDENTIFY_RELIEVERENTRELAITON, landlord.getOwn_id(),
                    resultCallback(URLs.PROPERTYIDENTIFY_RELIEVERENTRELAITON, landlord));
        }));
    }

    @Override
    public void onSuccessCallBack(Object data, String url, Base base) {
        EventBus.getDefault().post(new PropertyIdentifyEvent(true, PropertyIdentifyEvent.RELIEVE_RENT_RELATION,
                ((PropertyMyLandlord) base).getOwn_id()));
    }
}
