package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 立即缴费: 每月的缴费项目和金额
 */
public class EstatePayConfirmAdapter extends BaseViewAdapter<MallOrderConfirm.JiaofeilistEntity> {

    public EstatePayConfirmAdapter(Context context) {
        super(context, R.layout.item_estatepay_confirm);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, MallOrderConfirm.JiaofeilistEntity item) {
        ((TextView) helper.getView(R.id.tv_month)).setText(item.month);
        ((TextView) helper.getView(R.id.tv_name)).setText(item.pk_faretyname);
        ((TextView) helper.getView(R.id.tv_price)).setText("¥" + item.total_price);
    }
}
