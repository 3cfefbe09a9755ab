package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;
import android.os.Bundle;
import android.view.View;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.PropertyMyFamilyMember;
import com.lorvatia.net.linlibang.app.ui.activity.propertyidentify.PropertyIdentifyModifyFamilyActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The owner's family members: modify opens the modify screen with the member, remove asks first and
 * posts REMOVE_FAMILYMEMBER with the member id once the server has removed it.
 */
public class PropertyMyFamilyAdapter extends BaseViewAdapter<PropertyMyFamilyMember> {

    public PropertyMyFamilyAdapter(Context context) {
        super(context, R.layout.item_propertyidentify_member);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final PropertyMyFamilyMember member) {
        ((TextView) helper.getView(R.id.txt_name)).setText(member.getFamily_name());
        ((TextView) helper.getView(R.id.txt_phone)).setText(member.getFamily_mobile());
        ((TextView) helper.getView(R.id.txt_estate)).setText(member.getRemark());
        helper.getView(R.id.btn_modify).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PROPERTYMYFAMILYMEMBER", member);
            UIHelper.jumpTo(mContext, PropertyIdentifyModifyFamilyActivity.class, bundle);
        });
        helper.getView(R.id.btn_remove).setOnClickListener(v -> DialogHelper.showDialog1(mContext, "确定删除该家人吗？", dialog -> {
            dialog.dismiss();
            PropertyIdentifyApi.removerPropertyFamilyMember(URLs.PROPERTYIDENTIFY_REMOVE_FAMILYMEMBER, member.getMember_id(),
                    resultCallback(URLs.PROPERTYIDENTIFY_REMOVE_FAMILYMEMBER, member));
        }));
    }

    @Override
    public void onSuccessCallBack(Object data, String url, Base base) {
        EventBus.getDefault().post(new PropertyIdentifyEvent(true, PropertyIdentifyEvent.REMOVE_FAMILYMEMBER,
                ((PropertyMyFamilyMember) base).getMember_id()));
    }
}
