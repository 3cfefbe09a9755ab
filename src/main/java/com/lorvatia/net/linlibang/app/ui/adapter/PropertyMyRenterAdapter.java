package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;
import android.os.Bundle;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.PropertyMyRenterMember;
import com.lorvatia.net.linlibang.app.ui.activity.propertyidentify.PropertyIdentifyModifyRentActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The owner's renters: modify opens the modify screen with the renter, remove asks first and posts
 * REMOVE_RENTMEMER with the rent id once the server has removed it.
 */
public class PropertyMyRenterAdapter extends BaseViewAdapter<PropertyMyRenterMember> {

    public PropertyMyRenterAdapter(Context context) {
        super(context, R.layout.item_propertyidentify_member);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final PropertyMyRenterMember renter) {
        ((TextView) helper.getView(R.id.txt_name)).setText(renter.getRenter_name());
        ((TextView) helper.getView(R.id.txt_phone)).setText(renter.getRenter_mobile());
        ((TextView) helper.getView(R.id.txt_estate)).setText(renter.getHousecus_name());
        ((TextView) helper.getView(R.id.txt_date)).setText(day(renter.getRent_begin()) + " ~ " + day(renter.getRent_end()));
        helper.getView(R.id.btn_modify).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PROPERTYMYRENTEREMBER", renter);
            UIHelper.jumpTo(mContext, PropertyIdentifyModifyRentActivity.class, bundle);
        });
        helper.getView(R.id.btn_remove).setOnClickListener(v -> DialogHelper.showDialog1(mContext, "确定删除该租客吗？", dialog -> {
            dialog.dismiss();
            PropertyIdentifyApi.removePropertyRenterMember(URLs.PROPERTYIDENTIFY_REMOVE_RENTERMEMBER, renter.getRent_id(),
                    resultCallback(URLs.PROPERTYIDENTIFY_REMOVE_RENTERMEMBER, renter));
        }));
    }

    /** Rent dates come in seconds, "0" for none. */
    private static String day(String seconds) {
        return "0".equals(seconds) ? "" : TimeUtils.getTimeNoHour(seconds);
    }

    @Override
    public void onSuccessCallBack(Object data, String url, Base base) {
        EventBus.getDefault().post(new PropertyIdentifyEvent(true, PropertyIdentifyEvent.REMOVE_RENTMEMER,
                ((PropertyMyRenterMember) base).getRent_id()));
    }
}
