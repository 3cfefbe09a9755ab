package com.lorvatia.net.linlibang.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;

import java.util.List;

/**
 * 一个月的账单明细: 收费项目和金额
 */
public class HousePayOrderDetailAdapter extends BaseQuickAdapter<OrderMallInfo.JiaofeiListBean.DetailBean, BaseViewHolder> {

    public HousePayOrderDetailAdapter(List<OrderMallInfo.JiaofeiListBean.DetailBean> data) {
        super(R.layout.item_house_pay_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMallInfo.JiaofeiListBean.DetailBean item) {
        helper.setText(R.id.tvMonth, item.getGoods_name());
        helper.setText(R.id.tvPrice, "¥" + item.price);
    }
}
