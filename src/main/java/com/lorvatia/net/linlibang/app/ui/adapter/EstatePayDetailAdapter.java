package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.EstatePayHistory;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 缴费详情的缴费项目: type "1"按缴费期限(months)显示, 其他按月份(month)显示
 */
public class EstatePayDetailAdapter extends BaseViewAdapter<EstatePayHistory.JiaofeiListEntity.GoodsListEntity> {

    public String type;
    public String monthnum;

    public EstatePayDetailAdapter(Context context, String type, String monthnum) {
        super(context, R.layout.item_estatepay_detail);
        this.type = type;
        this.monthnum = monthnum;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, EstatePayHistory.JiaofeiListEntity.GoodsListEntity item) {
        ((TextView) helper.getView(R.id.tv_month)).setText("1".equals(type) ? item.months : item.month);
        ((TextView) helper.getView(R.id.tv_name)).setText(item.pk_faretyname);
        ((TextView) helper.getView(R.id.tv_price)).setText("¥" + item.price);
    }
}
