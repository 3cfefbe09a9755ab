package com.lorvatia.net.linlibang.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.HousePayHistoryBean;

/**
 * 房屋账单: 每次缴费的日期、户名和金额, 点"详情"看明细
 */
public class HousePayHistoryAdapter extends BaseQuickAdapter<HousePayHistoryBean, BaseViewHolder> {

    public HousePayHistoryAdapter() {
        super(R.layout.item_house_pay_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, HousePayHistoryBean item) {
        helper.setText(R.id.tvDate, item.getToll_date());
        helper.setText(R.id.tvName, item.getAccount_name());
        helper.setText(R.id.tvMoney, "¥" + item.getTotal_money());
        helper.addOnClickListener(R.id.tvDetail);
    }
}
