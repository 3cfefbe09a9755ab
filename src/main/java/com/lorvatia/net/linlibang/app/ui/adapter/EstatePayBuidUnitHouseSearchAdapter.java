package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 物业缴费搜索的结果列表
 */
public class EstatePayBuidUnitHouseSearchAdapter extends BaseViewAdapter<String> {

    public EstatePayBuidUnitHouseSearchAdapter(Context context) {
        super(context, R.layout.base_list_item_txt);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, String item) {
        ((TextView) helper.getView(R.id.tv_title)).setText(item);
    }
}
