package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;

import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.api.CouponApi;

/**
 * 邦豆兑换优惠券：确认后以 payment 个邦豆领取 orderId 这组券
 */
public class BangDouPayDialog extends BaseDialog {
    public BangDouPayDialog(Context context) {
        super(context);
        setTitleText("邦豆支付");
    }

    public void config(final String orderId, final String payment) {
        setContentText("确定使用" + payment + "邦豆兑换？");
        setConfirmClickListener(new OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                dismiss();
                CouponApi.getCoupon(mContext, orderId, Integer.parseInt(payment));
            }
        });
    }
}
