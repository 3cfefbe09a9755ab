package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.ListProperty;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 物业缴费搜索的结果列表
 */
public class EstatePayPropertySearchAdapter extends BaseViewAdapter<ListProperty> {

    public EstatePayPropertySearchAdapter(Context context) {
        super(context, R.layout.base_list_item_txt);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, ListProperty item) {
        ((TextView) helper.getView(R.id.tv_title)).setText(item.getOwn_estate_name());
    }
}
