package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.BaseBlockAdapter;
import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;

/**
 * 金融产品详情的标签
 */
public class FinanceTagAdapter extends BaseBlockAdapter<String> {

    public FinanceTagAdapter(Context context) {
        super(context, R.layout.item_finance_tag);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, String tag) {
        ((TextView) helper.getView(R.id.tv_tag)).setText(tag);
    }
}
