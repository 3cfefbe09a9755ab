package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.EstateInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 小区列表：名称、地址与距离
 */
public class EstateListAdapter extends BaseViewAdapter<EstateInfo> {

    public EstateListAdapter(Context context) {
        super(context, R.layout.item_estate);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, EstateInfo model) {
        ((TextView) helper.getView(R.id.txt_estate_name)).setText(model.getName());
        ((TextView) helper.getView(R.id.txt_estate_address)).setText(model.getAddress());
        ((TextView) helper.getView(R.id.txt_distance)).setText(model.getDistance().isEmpty() ? "" : model.getDistance() + "km");
    }
}
