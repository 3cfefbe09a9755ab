package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;
import android.view.View;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.PropertyMyFamilyMember1;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * The family as a member sees it: the owner (type "1") first, then the members (type "2"); read only.
 */
public class PropertyMyFamily1Adapter extends BaseViewAdapter<PropertyMyFamilyMember1> {

    public PropertyMyFamily1Adapter(Context context) {
        super(context, R.layout.item_propertyidentify_member);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, PropertyMyFamilyMember1 member) {
        ((TextView) helper.getView(R.id.txt_name)).setText(member.getFamily_name());
        ((TextView) helper.getView(R.id.txt_phone)).setText(member.getFamily_mobile());
        ((TextView) helper.getView(R.id.txt_estate)).setText(Check.compareString("1", member.getType()) ? "业主" : "家人");
        helper.getView(R.id.btn_modify).setVisibility(View.GONE);
        helper.getView(R.id.btn_remove).setVisibility(View.GONE);
    }
}
