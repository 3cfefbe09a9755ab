package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CouponApi;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 可领取 / 收藏的优惠券列表：免费券直接领取，付费券下单后由列表页（fromType）拉起支付
 */
public class CouponListAdapter extends BaseViewAdapter<CouponsItem> {
    public String fromType;

    public CouponListAdapter(Context context, String fromType) {
        super(context, R.layout.coupon_list_item);
        this.fromType = fromType;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final CouponsItem item) {
        ((TextView) helper.getView(R.id.txt_coupon_value)).setText(item.usage_value);
        ((TextView) helper.getView(R.id.txt_coupon_subject)).setText(item.subject);
        ((TextView) helper.getView(R.id.txt_coupon_desc)).setText(item.description);
        ((TextView) helper.getView(R.id.txt_coupon_time)).setText(item.use_begin_time + " - " + item.use_end_time);
        TextView get = helper.getView(R.id.txt_coupon_get);
        if ("1".equals(item.can_get)) {
            boolean free = Check.isEmpty(item.pay_type) || "0".equals(item.pay_type);
            get.setText(free ? "领取" : "￥" + item.pay_amount + " 购买");
            get.setEnabled(true);
            get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(item.pay_type) || Check.isEmpty(item.pay_type)) {
                        CouponApi.getCoupon(mContext, item.coupon_group_id);
                    } else {
                        CouponApi.buyCoupon(mContext, item.coupon_group_id, fromType);
                    }
                }
            });
        } else {
            get.setText("1".equals(item.has_get) ? "已领取" : "已领完");
            get.setEnabled(false);
            get.setOnClickListener(null);
        }
    }
}
