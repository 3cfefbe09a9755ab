package com.lorvatia.net.linlibang.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.HousePayHistoryBean;

/**
 * 一次缴费的明细: 收费项目, 所属年份, 缴费方式, 金额
 */
public class HousePayHistoryDetailAdapter extends BaseQuickAdapter<HousePayHistoryBean.DetailBean, BaseViewHolder> {

    public HousePayHistoryDetailAdapter() {
        super(R.layout.item_house_pay_history_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, HousePayHistoryBean.DetailBean item) {
        helper.setText(R.id.tvProject, item.getProject_name() + " " + item.getCharge_year());
        helper.setText(R.id.tvPayWay, item.getPay_way());
        helper.setText(R.id.tvMoney, "¥" + item.getHad_money());
    }
}
