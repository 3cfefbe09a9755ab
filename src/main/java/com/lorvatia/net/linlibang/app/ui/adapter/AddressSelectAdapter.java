/*
 * Shows a list of addresses to pick from, checking the row whose id equals selectId and labelling
 * the default address. The checkbox only shows state; clicks are left to the list itself. Each
 * row's edit button opens AddressEditActivity with the address and the current selectId.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.ui.activity.common.AddressEditActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.SmoothCheckBox;

/**
 * 地址选择
 */
public class AddressSelectAdapter extends BaseViewAdapter<AddressInfo> {
    public SmoothCheckBox checkBox;
    public TextView nameView, phoneView, addressView, defaultView;
    public FrameLayout editLayout;

    /**
     * Only stores the id; the rows show the change the next time they are filled.
     */
    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public String selectId;

    public AddressSelectAdapter(Context context, String selectId) {
        super(context, R.layout.address_select_item);
        this.selectId = selectId;
    }

    @Override
    public void fillData(ViewHolderHelper helper, final int position, final AddressInfo info) {
        bindViews(helper);
        // With focus and clicks turned off, the checkbox cannot take the row's touch away from the
        // list.
        checkBox.setFocusable(false);
        checkBox.setClickable(false);
        // A null or empty selectId leaves every row unchecked.
        checkBox.setChecked(!Check.isEmpty(selectId) && selectId.equals(info.getId()));
        nameView.setText(info.getContact_name());
        phoneView.setText(info.getMobile());
        defaultView.setVisibility("1".equals(info.getIs_default()) ? View.VISIBLE : View.GONE);
        if ("1".equals(info.getIs_default())) {
            // Only the default row, whose label was just made visible, gets three leading
            // full-width spaces before the joined address.
            addressView.setText("　　　" + info.getProvince_name() + info.getCity_name() + info.getDistrict_name() + info.getAddress());
        } else {
            addressView.setText(info.getProvince_name() + info.getCity_name() + info.getDistrict_name() + info.getAddress());
        }

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressInfo", info);
                bundle.putString("id", selectId);
                // Opened with jumpTo rather than for a result, unlike the edit button in the
                // manager list.
                UIHelper.jumpTo(mContext, AddressEditActivity.class, bundle);
            }
        });
    }

    private void bindViews(ViewHolderHelper helper) {
        checkBox = (SmoothCheckBox) helper.getView(R.id.checkbox);
        nameView = (TextView) helper.getView(R.id.txt_name);
        phoneView = (TextView) helper.getView(R.id.txt_phone);
        defaultView = (TextView) helper.getView(R.id.txt_default);
        addressView = (TextView) helper.getView(R.id.txt_address);
        editLayout = (FrameLayout) helper.getView(R.id.flayout_edit);
    }
}
