/*
 * Shows the fee for a car leaving a car park, lets the user apply coupons and bangdou, submits the
 * order and starts payment. onViewReady picks skuid from URLs.url, reads carNo and parkCode from
 * the bundle, registers on the event bus and requests the confirm data. Every server reply arrives
 * in onSuccessCallBack, which tells them apart by URL, and initShow redraws the screen from
 * mallOrderConfirm. A bangdou change or a CouponEvent refreshes the totals. Submitting leads
 * either straight to the record details screen or to a payment dialog, and every payment outcome
 * closes this screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CouponApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.OrderResult;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponChooseActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.SimpleEditTextDialog;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.dialog.PayListDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the pay callbacks, the pay-dialog dismiss listener and the WeChat pay callback, so
 * this activity is passed as all three to the pay dialog and receives every outcome.
 */
public class SmartParkConfirmActivity extends AppBaseActivity implements PayCallBack,
        PayListDialog.OnDismissPayDialog, WeiXinPayCallBack {

    public TextView txt_carNo, txt_parkName, txt_entryTime, txt_allParkTime, txt_paid_price,
            txt_coupon_can_use, txt_coupon_use_msg, txt_bangdou_score, tv_consume_score, txt_score_deduction;
    public LinearLayout llayout_coupon_view, llayout_coupon, ll_bangdou_use;
    public CommonButtonView common_btn_view;
    public View line_01, line_02;


    /**
     * Holds the latest confirm data. Each confirm reply or coupon-choice event replaces it, and
     * initShow reads it without a null check, so initShow must not run before the first one
     * arrives.
     */
    public MallOrderConfirm mallOrderConfirm;
    /**
     * Kept as a string because it is sent as-is to both the confirm and the add-order calls; "0"
     * means no bangdou, and initShow lowers it to maxScore when it is larger.
     */
    public String use_bangdou = "0";//使用的邦豆数量
    /**
     * Sent with both the confirm and the add-order calls; it is set from the coupon chooser's
     * event and reset to empty when the selection is cleared.
     */
    public String coupon_ids = "";//使用的优惠劵ids
    /**
     * Filled from the available-coupon reply; while it is empty, tapping the coupon row does
     * nothing.
     */
    public ArrayList<CouponsItem> coupon_list = new ArrayList<>();//优惠卷
    public String couponSize = "";//已选择优惠劵数量
    public String skuid;// sku商品id
    /**
     * Set from order_sn in the add-order reply and used by the pay dialog, onActivityResult and
     * the WeChat pay event.
     */
    public String payment_sn;
    /**
     * Set from order_id in the add-order reply; it goes out in both order events and to the record
     * details screen.
     */
    public String myOrderId;

    public String carNo; //车牌号;
    public String parkCode; //停车场编号
    public SimpleEditTextDialog simpleEditTextDialog;
    /**
     * Computed in initShow as the smaller of the user's score and the order's bangdou_can_use, for
     * example 500 and 120 give 120; it caps the bangdou input dialog.
     */
    public int maxScore;


    /**
     * Set only when the pay dialog is shown, which is why onDestroy checks it for null.
     */
    public WeiXinPayReceiver payReceiver;//微信支付回调函数

    @Override
    public int getLayoutId() {
        return R.layout.smartpark_confirm;
    }

    @Override
    public void assignViews() {
        txt_carNo = (TextView) findViewById(R.id.txt_carNo);
        txt_parkName = (TextView) findViewById(R.id.txt_parkName);
        txt_entryTime = (TextView) findViewById(R.id.txt_entryTime);
        txt_allParkTime = (TextView) findViewById(R.id.txt_allParkTime);
        txt_paid_price = (TextView) findViewById(R.id.txt_paid_price);
        llayout_coupon_view = (LinearLayout) findViewById(R.id.llayout_coupon_view);
        llayout_coupon = (LinearLayout) findViewById(R.id.llayout_coupon);
        txt_coupon_can_use = (TextView) findViewById(R.id.txt_coupon_can_use);
        txt_coupon_use_msg = (TextView) findViewById(R.id.txt_coupon_use_msg);
        txt_bangdou_score = (TextView) findViewById(R.id.txt_bangdou_score);
        tv_consume_score = (TextView) findViewById(R.id.tv_consume_score);
        txt_score_deduction = (TextView) findViewById(R.id.txt_score_deduction);
        common_btn_view = (CommonButtonView) findViewById(R.id.common_btn_view);
        ll_bangdou_use = (LinearLayout) findViewById(R.id.ll_bangdou_use);
        line_01 = findViewById(R.id.line_01);
        line_02 = findViewById(R.id.line_02);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("离场缴费");
        // The bangdou row and its divider lines start hidden, because initShow alone knows whether
        // any bangdou can be used.
        ll_bangdou_use.setVisibility(View.GONE);
        line_01.setVisibility(View.GONE);
        line_02.setVisibility(View.GONE);
        //按接口环境选择sku商品id
        if ("com".equals(URLs.url)) {
            skuid = "959";
        } else if ("com.cn".equals(URLs.url)) {
            skuid = "282";
        } else {
            skuid = "324";
        }

        // Without a bundle, carNo and parkCode stay null and are sent as null in every request.
        if (mBundle != null) {
            carNo = mBundle.getString("carNo");
            parkCode = mBundle.getString("parkCode");
        }
        // Registering before the first request lets the CouponEvent from the coupon chooser reach
        // onEventMainThread.
        eventBus.register(this);
        tv_consume_score.setOnClickListener(this);
        llayout_coupon.setOnClickListener(this);

        // The first load passes true as isInit; later refreshes pass false.
        getOrderConfirmDetail(true);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_consume_score:
                // A new dialog is built on each tap, prefilled with the current amount and capped
                // by maxScore.
                simpleEditTextDialog = new SimpleEditTextDialog(this, Gravity.CENTER);
                simpleEditTextDialog.setInputNum();
                simpleEditTextDialog.setTopIvIcon(R.mipmap.tk_icon_bangdou01);
                simpleEditTextDialog.setBottomBtn("确定");
                simpleEditTextDialog.setTitleText("邦豆抵扣");
                simpleEditTextDialog.setMessageText("请输入邦豆数量哦~：");
                simpleEditTextDialog.setContentText(use_bangdou);
                simpleEditTextDialog.setMaxScore(maxScore);
                simpleEditTextDialog.setConfirmClickListener(new SimpleEditTextDialog.OnEditTextDialogClickListener() {
                    @Override
                    public void onClick(SimpleEditTextDialog dialog, String bangdou) {
                        // Clearing the input counts as zero bangdou.
                        if (Check.isEmpty(bangdou)) {
                            bangdou = "0";
                        }
                        // Only a changed amount triggers a reload; for example "30" replacing "0"
                        // shows the loading dialog and re-requests the confirm data, while the
                        // same value only rewrites the text.
                        if (!Check.compareString(use_bangdou, bangdou)) {
                            use_bangdou = bangdou;
                            showLoadDialog();
                            getOrderConfirmDetail(false);
                        }
                        // The text is rewritten even when nothing changed, so empty input shows
                        // "0".
                        tv_consume_score.setText(use_bangdou);
                    }
                });
                simpleEditTextDialog.show();
                break;
            case R.id.llayout_coupon:
                // The coupon chooser opens only after coupons have loaded. Its choice comes back
                // as a CouponEvent that carries fresh confirm data.
                if (!Check.isEmpty(coupon_list)) {
                    // This replaces mBundle, the field that held the launch extras, which is why
                    // carNo and parkCode are copied into the new bundle.
                    mBundle = new Bundle();
                    mBundle.putString("checkedNum", "1");
                    mBundle.putString("checkedCouponIds", coupon_ids);
                    mBundle.putString("checkedBangdou", use_bangdou);
                    mBundle.putString("checkedSkuId", skuid);
                    mBundle.putString("module", "19");
                    mBundle.putString("carNo", carNo);
                    mBundle.putString("parkCode", parkCode);
                    mBundle.putSerializable("coupon_list", coupon_list);
                    UIHelper.jumpTo(this, CouponChooseActivity.class, mBundle);
                }
                break;
            // btn_price belongs to common_btn_view, which initShow wires to this listener. The
            // order is submitted with the current coupon ids and bangdou, and the reply is handled
            // under LINLIMALL_ORDER_ADD.
            case R.id.btn_price:
                showLoadDialog("确认中...");
                //提交订单
                MallApi.addOrder("19", coupon_ids, use_bangdou, skuid, carNo, parkCode, resultCallback(URLs.LINLIMALL_ORDER_ADD, false));
                break;
        }
    }

    /**
     * Takes the confirm data from the event rather than requesting it again; events with any tag
     * other than COUPON_CONFIRM_USE are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent event) {
        if (Check.compareString(event.getTag(), "COUPON_CONFIRM_USE")) {
            mallOrderConfirm = event.getMallOrderConfirm();
            coupon_ids = event.getCoupon_ids();
            couponSize = event.getCouponSize();
            // A size of "0" means the selection was cleared. The label goes back to the available
            // count, and the ids are emptied so later calls send no coupon.
            if (Check.compareString(couponSize, "0")) {//取消操作
                txt_coupon_can_use.setText(coupon_list.size() + "张可用");
                txt_coupon_use_msg.setText("未使用");
                coupon_ids = "";
                couponSize = "0";
            } else {
                txt_coupon_can_use.setText("已选择" + couponSize + "张");
            }
            initShow();
        }
    }


    /**
     * 获取订单确认数据
     */
    private void getOrderConfirmDetail(boolean isInit) {
        // Sends the current coupons, bangdou, sku, car and park; the reply comes back in
        // onSuccessCallBack under LINLIMALL_ORDER_CONFIRM.
        MallApi.confirmOrder("19", "1", coupon_ids, use_bangdou, skuid, carNo, parkCode, resultCallback(URLs.LINLIMALL_ORDER_CONFIRM, isInit));
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        if (url.equals(URLs.LINLIMALL_ORDER_CONFIRM)) {
            mallOrderConfirm = (MallOrderConfirm) result;
            // The coupon list is fetched only when this order allows coupons, and again on every
            // confirm reload, such as after each bangdou change.
            if (Check.compareString(mallOrderConfirm.goods.info.is_coupon, "1")) {//可使用优惠劵
                //获取可用的优惠劵列表
                CouponApi.getChooseCouponList("19", skuid, "1", resultCallback(URLs.COUPON_CAN_USE_LIST, false));
            }
            initShow();
        } else if (Check.compareString(url, URLs.LINLIMALL_ORDER_ADD)) {
            //提交成功
            OrderResult orderResult = (OrderResult) result;
            //支付订单号
            payment_sn = orderResult.order_sn;
            //订单id
            myOrderId = orderResult.order_id;
            // An amount that parses to zero, such as "0.00", skips payment and goes straight to
            // the record details screen, closing this one. An empty amount goes to the pay dialog.
            if (!Check.isEmpty(orderResult.amount) && Float.parseFloat(orderResult.amount) == 0) {
                //无需支付，直接完成
                Bundle bundle = new Bundle();
                bundle.putString("order_id", myOrderId);
                UIHelper.jumpToAndFinish(this.activity, SmartParkRecordDetailsActivity.class, bundle);
            } else {
                //弹出支付对话框
                payReceiver = ShowHelper.showEstatePayDialog(this, this, payment_sn, "19", this, this, this);
            }
        } else if (Check.compareString(url, URLs.COUPON_CAN_USE_LIST)) {
            // The new list replaces the old one. The label is updated only when the list is
            // non-empty, so an empty reply leaves the previous text.
            coupon_list = (ArrayList<CouponsItem>) result;
            if (!Check.isEmpty(coupon_list)) {
                txt_coupon_can_use.setText(coupon_list.size() + "张可用");
            }
        }
    }

    /**
     * 初始化show值
     */
    private void initShow() {
        // Requires mallOrderConfirm with non-null parkingInfo and goods.info.
        txt_carNo.setText(mallOrderConfirm.parkingInfo.carNo);
        txt_parkName.setText(mallOrderConfirm.parkingInfo.parkName);
        txt_entryTime.setText(TimeUtils.getTime(mallOrderConfirm.parkingInfo.entry_time));
        txt_allParkTime.setText(mallOrderConfirm.parkingInfo.allParkTime);
        txt_paid_price.setText("¥" + mallOrderConfirm.total_price);
        // The coupon section is hidden unless is_coupon is "1". Otherwise the label shows the
        // discount when it is positive, for example "5" shows 5 yuan used, while "0" or empty
        // shows unused.
        if (!Check.compareString(mallOrderConfirm.goods.info.is_coupon, "1")) {
            llayout_coupon_view.setVisibility(View.GONE);
        } else {
            if (!Check.isEmpty(mallOrderConfirm.coupon_discount) && Double.parseDouble(mallOrderConfirm.coupon_discount) > 0) {//已使用
                txt_coupon_use_msg.setText("已抵用" + mallOrderConfirm.coupon_discount + "元");
            } else {
                txt_coupon_use_msg.setText("未使用");
            }
            llayout_coupon.setOnClickListener(this);
        }

        // Shows real_total_price on the pay button and routes its clicks to onClick.
        common_btn_view.configPayView(mallOrderConfirm.real_total_price, this);
        common_btn_view.setRefundTipTextByModule("19");

        //邦豆可用数量
        maxScore = Math.min(Integer.parseInt(mallOrderConfirm.score), Integer.parseInt(mallOrderConfirm.bangdou_can_use));
        txt_bangdou_score.setText(mallOrderConfirm.score);
        txt_score_deduction.setText("本单最多可用" + maxScore + "邦豆");

        // An empty use_bangdou counts as 0.
        int useb = 0;
        if (!Check.isEmpty(use_bangdou)) {
            useb = Integer.parseInt(use_bangdou);
        }
        // With maxScore 0 the bangdou row stays hidden. Otherwise the row is shown and a larger
        // chosen amount is lowered to the cap, for example 200 with a cap of 120 becomes "120".
        // This changes only the local value and its text; no new confirm request is sent.
        if (maxScore == 0) {//不可用
            ll_bangdou_use.setVisibility(View.GONE);
            line_01.setVisibility(View.GONE);
            line_02.setVisibility(View.GONE);
        } else {
            ll_bangdou_use.setVisibility(View.VISIBLE);
            line_01.setVisibility(View.VISIBLE);
            line_02.setVisibility(View.VISIBLE);
            if (useb >= maxScore) {
                use_bangdou = maxScore + "";
                tv_consume_score.setText(use_bangdou);
            }
            tv_consume_score.setFocusable(true);
            tv_consume_score.setFocusableInTouchMode(true);
            tv_consume_score.setEnabled(true);
            tv_consume_score.setClickable(true);
        }
    }


    //支付回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to handlePayCallback with the current
        // payment_sn and module.
        super.onActivityResult(requestCode, resultCode, data);
        //支付相关
        handlePayCallback(data, payment_sn, "19", this);
    }

    @Override
    public void onWXPay(String orderSN) {
        // Builds the WeChat pay event from the caller's orderSN and this order's payment_sn.
        new PayCallBackEvent(PayType.WXPAY, orderSN, payment_sn, "13").payAction(this);
    }

    @Override
    public void onPaySuccess(PayType payType) {
        // Posts the success event with the order id, then replaces this screen with the record
        // details.
        eventBus.post(new OrderEvent("MALL_ORDER_PAY_SUCCEED", myOrderId));
        //支付完成，进入记录详情
        Bundle bundle = new Bundle();
        bundle.putString("order_id", myOrderId);
        UIHelper.jumpToAndFinish(this.activity, SmartParkRecordDetailsActivity.class, bundle);
    }

    @Override
    public void onPayFail(PayType payType) {
        // Failure, cancel and dialog dismissal all go through cancelPay.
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

    /**
     * 支付失败或取消
     */
    private void cancelPay() {
        // Posts the cancel event and closes the screen, so any outcome other than success leaves
        // this page.
        eventBus.post(new OrderEvent("MALL_ORDER_PAY_CANCEL", myOrderId));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the pay dialog was shown.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }
}
