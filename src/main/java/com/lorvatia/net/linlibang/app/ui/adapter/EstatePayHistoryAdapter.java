package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.EstatePayHistory;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 缴费记录: 房屋, 缴费时间, 实付金额
 */
public class EstatePayHistoryAdapter extends BaseViewAdapter<EstatePayHistory.JiaofeiListEntity> {

    public EstatePayHistoryAdapter(Context context) {
        super(context, R.layout.item_estatepay_history);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, EstatePayHistory.JiaofeiListEntity item) {
        ((TextView) helper.getView(R.id.txt_house)).setText(item.own_estate_name + " " + item.building_name + item.unit + item.house);
        ((TextView) helper.getView(R.id.txt_pay_time)).setText(item.pay_time);
        ((TextView) helper.getView(R.id.txt_paid_price)).setText("¥" + item.realtotalprice);
    }
}
