package com.lorvatia.net.linlibang.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;

import java.util.List;

/**
 * 待支付的物业缴费订单: 每月一行, 月份和金额
 */
public class HousePayOrderAdapter extends BaseQuickAdapter<OrderMallInfo.JiaofeiListBean, BaseViewHolder> {

    public HousePayOrderAdapter(List<OrderMallInfo.JiaofeiListBean> data) {
        super(R.layout.item_house_pay_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMallInfo.JiaofeiListBean item) {
        helper.setText(R.id.tvMonth, item.getMonth());
        helper.setText(R.id.tvPrice, "¥" + item.getPrice());
    }
}
