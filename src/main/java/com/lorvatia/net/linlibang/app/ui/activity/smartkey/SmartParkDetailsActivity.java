/*
 * Shows an existing parking order, looked up by the order_id in the bundle, and lets the user pay
 * it. onViewReady requests the order detail. onSuccessCallBack stores it, takes order_sn as the
 * payment number and calls initView to fill the views and the pay button. The pay button opens the
 * payment dialog with this activity as every callback. Success posts MALL_ORDER_PAY_SUCCEED and
 * closes the screen, while failure, cancel or dismissal leave it open.
 */
package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.dialog.PayListDialog;

public class SmartParkDetailsActivity extends AppBaseActivity implements PayCallBack,
        PayListDialog.OnDismissPayDialog, WeiXinPayCallBack {

    public TextView txt_order_sn, txt_carNo, txt_parkName, txt_entryTime, txt_allParkTime,
            tv_goods_price, tv_bangdou_price, tv_coupon_price;
    public RelativeLayout rl_price, rl_bangdou, rl_coupon;
    public CommonButtonView common_btn_view;

    /**
     * Set only by the order-detail reply; initView reads it and its parkingInfo without null
     * checks.
     */
    public OrderMallInfo myOrderMallInfo;
    public String myOrderId;//订单id
    /**
     * Replaced by order_sn once the detail loads; the pay dialog, onActivityResult and the WeChat
     * event all use it.
     */
    public String payment_sn = "";

    public WeiXinPayReceiver payReceiver;//微信支付回调函数

    @Override
    public int getLayoutId() {
        return R.layout.smartpark_details;
    }

    @Override
    public void assignViews() {
        txt_order_sn = (TextView) findViewById(R.id.txt_order_sn);
        txt_carNo = (TextView) findViewById(R.id.txt_carNo);
        txt_parkName = (TextView) findViewById(R.id.txt_parkName);
        txt_entryTime = (TextView) findViewById(R.id.txt_entryTime);
        txt_allParkTime = (TextView) findViewById(R.id.txt_allParkTime);
        rl_price = (RelativeLayout) findViewById(R.id.rl_price);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        rl_bangdou = (RelativeLayout) findViewById(R.id.rl_bangdou);
        tv_bangdou_price = (TextView) findViewById(R.id.tv_bangdou_price);
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
        common_btn_view = (CommonButtonView) findViewById(R.id.common_btn_view);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("离场缴费");
        // Without a bundle no request is made and the views stay as laid out.
        if (mBundle != null) {
            myOrderId = mBundle.getString("order_id");
            MallApi.orderDetail("19", myOrderId, resultCallback(URLs.LINLIMALL_ORDER_DETAIL, true));
        }
    }

    /**
     * 初始化显示界面
     */
    private void initView() {
        txt_order_sn.setText(myOrderMallInfo.order_sn);
        txt_carNo.setText(myOrderMallInfo.parkingInfo.carNo);
        txt_parkName.setText(myOrderMallInfo.parkingInfo.parkName);
        txt_entryTime.setText(TimeUtils.getTime(myOrderMallInfo.parkingInfo.entry_time));
        txt_allParkTime.setText(myOrderMallInfo.parkingInfo.allParkTime);
        // Shows real_total_price on the pay button and routes btn_price clicks to onClick.
        common_btn_view.configPayView(myOrderMallInfo.real_total_price, this);
        common_btn_view.setRefundTipTextByModule("19");
        tv_goods_price.setText(myOrderMallInfo.goods_total_price);
        // The bangdou row shows score_deduction_price unless consume_score is exactly "0".
        if (!Check.compareString(myOrderMallInfo.consume_score, "0")) {
            tv_bangdou_price.setText(myOrderMallInfo.score_deduction_price);
            rl_bangdou.setVisibility(View.VISIBLE);
        } else {
            rl_bangdou.setVisibility(View.GONE);
        }

        // Two checks decide the coupon row: the exact string "0" hides it, and anything else is
        // parsed and shown only if positive. For example "0.00" passes the first check but is
        // hidden by the second.
        if (!Check.compareString(myOrderMallInfo.coupon_deduction_price, "0")) {
            if (Double.valueOf(Double.parseDouble(myOrderMallInfo.coupon_deduction_price)) > 0) {
                tv_coupon_price.setText(myOrderMallInfo.coupon_deduction_price);
                rl_coupon.setVisibility(View.VISIBLE);
            } else {
                rl_coupon.setVisibility(View.GONE);
            }
        } else {
            rl_coupon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        if (url.equals(URLs.LINLIMALL_ORDER_DETAIL)) {
            myOrderMallInfo = (OrderMallInfo) result;
            // The order number doubles as the payment number for the pay dialog and pay callbacks.
            payment_sn = myOrderMallInfo.order_sn;
            initView();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_price:
                // The returned receiver is kept so onDestroy can unregister it.
                payReceiver = ShowHelper.showEstatePayDialog(this, this, payment_sn, "19", this, this, this);
                break;
        }
    }

    /**
     * 支付失败或取消时不做处理
     */
    private void cancelPay() {
    }

    //支付回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to handlePayCallback with this order's
        // payment_sn.
        super.onActivityResult(requestCode, resultCode, data);
        //支付相关
        handlePayCallback(data, payment_sn, "19", this);
    }

    @Override
    public void onWXPay(String orderSN) {
        new PayCallBackEvent(PayType.WXPAY, orderSN, payment_sn, "13").payAction(this);
    }

    @Override
    public void onPaySuccess(PayType payType) {
        // Posts the success event with the order id and closes the screen.
        eventBus.post(new OrderEvent("MALL_ORDER_PAY_SUCCEED", myOrderId));
        finish();
    }

    @Override
    public void onPayFail(PayType payType) {
        cancelPay();
    }

    @Override
    public void onPayCancel(PayType payType) {

        cancelPay();
    }

    @Override
    public void onPayDismiss() {
        cancelPay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only after the pay dialog was opened.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }
}
