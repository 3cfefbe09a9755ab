package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 我的优惠券列表
 */
public class CouponMyListAdapter extends BaseViewAdapter<CouponsItem> {

    public CouponMyListAdapter(Context context) {
        super(context, R.layout.coupon_list_item);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, CouponsItem item) {
        ((TextView) helper.getView(R.id.txt_coupon_value)).setText(item.usage_value);
        ((TextView) helper.getView(R.id.txt_coupon_subject)).setText(item.subject);
        ((TextView) helper.getView(R.id.txt_coupon_desc)).setText(item.coupon_sn);
        ((TextView) helper.getView(R.id.txt_coupon_time)).setText(item.use_begin_time + " - " + item.use_end_time);
        ((TextView) helper.getView(R.id.txt_coupon_get)).setText(item.status);
    }
}
