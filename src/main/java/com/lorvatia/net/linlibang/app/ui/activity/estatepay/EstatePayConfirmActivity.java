/*
 * Confirms and pays a property-fee order for module "13". onViewReady reads pk_housecusid, picks a
 * fixed SKU, and lets the base list activity request the confirm URL with the parameters from
 * onGetRequestParams. onSuccessCallBack dispatches on the URL. A confirm result fills the list and
 * footer through bindOrderData and may fetch usable coupons. An order-add result either jumps to
 * history when the amount is zero or opens the pay dialog. Coupon choices return as a CouponEvent,
 * and the bangdou dialog triggers a reload. Pay failure, cancel or dismiss reset both choices
 * through initLoading and reload.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DPIUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CouponApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.model.JiaofeiCart;
import com.lorvatia.net.linlibang.app.model.JiaofeiCreateOrder;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.OrderResult;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponChooseActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.EstatePayConfirmAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.SimpleEditTextDialog;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.dialog.PayListDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 物业费
 */
public class EstatePayConfirmActivity extends BaseListActivity implements PayCallBack, PayListDialog.OnDismissPayDialog, WeiXinPayCallBack {

    /**
     * 应付款
     */
    public TextView paidPriceView;
    public TextView bangdouScoreView;
    public TextView consumeScoreView;
    public TextView scoreDeductionView;
    public CommonButtonView commonButtonView;
    public SimpleEditTextDialog scoreInputDialog;
    /**
     * Upper bound handed to the bangdou dialog; set in bindOrderData as the smaller of owned score
     * and bangdou_can_use, and 0 there hides the bangdou row.
     */
    public int maxScore;
    /**
     * Chosen once in onViewReady from the server suffix and sent with the confirm, order-add and
     * coupon-list requests.
     */
    public String skuId;
    public LinearLayout bangdouUseLayout;
    public View line01, line02;

    public MallOrderConfirm mallOrderConfirm;
    //缴费
    public JiaofeiCart jiaofeiCart;
    public JiaofeiCreateOrder createOrder;
    //使用邦豆的总数
    public String bangdouAmount = "0";

    public View couponViewLayout;
    public TextView couponCanUseView;
    //优惠券
    public String couponIds = "";
    /**
     * Filled by the coupon-list response; while it is empty, tapping the coupon row does nothing.
     */
    public ArrayList<CouponsItem> coupons = new ArrayList<>();
    public View couponLayout;
    public TextView couponUseMsgView;
    public String couponSize = "";
    public String pkHouseCusId = "";
    /**
     * Set from the order-add response and used by the pay dialog, onActivityResult and onWXPay;
     * null until an order has been created.
     */
    public String orderSn;

    /**
     * Kept so onDestroy can unregister the receiver returned by the pay dialog.
     */
    public WeiXinPayReceiver payReceiver;//微信支付回调函数

    @Override
    public void assignViews() {
        super.assignViews();

        View header = View.inflate(this, R.layout.estatepay_confirm_header, null);
        View footer = View.inflate(this, R.layout.estatepay_confirm_footer, null);
        listView.addHeaderView(header);
        listView.addFooterView(footer);
        // These views live in the separately inflated footer, so they are looked up on it rather
        // than on the activity.
        paidPriceView = (TextView) footer.findViewById(R.id.txt_paid_price);
        bangdouScoreView = (TextView) footer.findViewById(R.id.txt_bangdou_score);
        consumeScoreView = (TextView) footer.findViewById(R.id.tv_consume_score);
        scoreDeductionView = (TextView) footer.findViewById(R.id.txt_score_deduction);
        couponLayout = footer.findViewById(R.id.llayout_coupon);
        couponCanUseView = (TextView) footer.findViewById(R.id.txt_coupon_can_use);
        couponUseMsgView = (TextView) footer.findViewById(R.id.txt_coupon_use_msg);
        couponViewLayout = footer.findViewById(R.id.llayout_coupon_view);
        // The pay button belongs to the activity layout itself, not the footer.
        commonButtonView = (CommonButtonView) findViewById(R.id.common_btn_view);

        bangdouUseLayout = (LinearLayout) footer.findViewById(R.id.ll_bangdou_use);
        line01 = footer.findViewById(R.id.line_01);
        line02 = footer.findViewById(R.id.line_02);
    }

    @Override
    public int getLayoutId() {
        return R.layout.estatepay_confirm;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new EstatePayConfirmAdapter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the pay handling with the current orderSn and module "13",
        // whatever the requestCode.
        handlePayCallback(data, orderSn, "13", this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_price://提交支付
                showLoadDialog("确认中");
                // Creates the order with the current coupon ids and bangdou amount; the reply
                // comes back to onSuccessCallBack under LINLIMALL_ORDER_ADD.
                MallApi.addOrder("13", couponIds, bangdouAmount, skuId, pkHouseCusId, resultCallback(URLs.LINLIMALL_ORDER_ADD, false));
                break;
            case R.id.llayout_coupon:
                // The picker sends the current choices so it can preselect them; its answer
                // returns as a CouponEvent, not through onActivityResult.
                if (!Check.isEmpty(coupons)) {
                    mBundle = new Bundle();
                    mBundle.putString("checkedNum", "1");
                    mBundle.putString("checkedCouponIds", couponIds);
                    mBundle.putString("checkedBangdou", bangdouAmount);
                    mBundle.putString("checkedSkuId", skuId);
                    mBundle.putString("module", "13");
                    mBundle.putString("pk_housecusid", pkHouseCusId);
                    mBundle.putSerializable("coupon_list", coupons);
                    UIHelper.jumpTo(this, CouponChooseActivity.class, mBundle);
                }
                break;
            case R.id.tv_consume_score://输入邦豆
                scoreInputDialog = new SimpleEditTextDialog(this, Gravity.CENTER);
                scoreInputDialog.setInputNum();
                scoreInputDialog.setTopIvIcon(R.mipmap.tk_icon_bangdou01);
                scoreInputDialog.setBottomBtn("确定");
                scoreInputDialog.setTitleText("邦豆抵扣");
                scoreInputDialog.setMessageText("请输入邦豆数量哦~：");
                scoreInputDialog.setContentText(bangdouAmount);
                scoreInputDialog.setMaxScore(maxScore);
                scoreInputDialog.setConfirmClickListener(new SimpleEditTextDialog.OnEditTextDialogClickListener() {
                    @Override
                    public void onClick(SimpleEditTextDialog dialog, String bangdouCount) {
                        //请求接口
                        if (Check.isEmpty(bangdouCount)) {
                            // Blank input counts as zero bangdou.
                            bangdouCount = "0";
                        }
                        // Reloads only when the amount changed: with "0" stored and "200" entered,
                        // bangdouAmount becomes "200" and the confirm request is re-sent with
                        // bangdou=200.
                        if (!Check.compareString(bangdouAmount, bangdouCount)) {
                            bangdouAmount = bangdouCount;
                            showLoadDialog();
                            loadData(true, false);
                        }
                        // The label is refreshed even when nothing changed, so it always matches
                        // the stored amount.
                        consumeScoreView.setText(bangdouAmount);
                    }
                });
                scoreInputDialog.show();
                break;
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<MallOrderConfirm>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_ORDER_CONFIRM;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // Module "13" and quantity "1" are fixed; the changing inputs are the coupon ids, the
        // bangdou amount and the house id.
        params.put("module", "13");
        params.put("num", "1");

        params.put("goods_sku_id", skuId);
        params.put("coupon_ids", couponIds);
        params.put("bangdou", bangdouAmount);
        params.put("channel", "2");
        params.put("pk_housecusid", pkHouseCusId);

        return params;
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {

        if (url.equals(URLs.LINLIMALL_ORDER_CONFIRM)) {
            mallOrderConfirm = (MallOrderConfirm) data;
            Logger.e("缴费列表：" + new Gson().toJson(mallOrderConfirm));
            // No bills, or a single bill with an empty pk_faretyname, shows the empty state and
            // returns before bindOrderData.
            if (mallOrderConfirm.jiaofeilist == null || mallOrderConfirm.jiaofeilist.size() == 0 || (mallOrderConfirm.jiaofeilist.size() == 1 && Check.isEmpty(mallOrderConfirm.jiaofeilist.get(0).pk_faretyname))) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                emptyMsg.setText("亲，该房屋的缴费账单已缴清或未出账单");
                return;
            }
            // Coupons are fetched only when the goods allow them, and again after every confirm
            // response.
            if (Check.compareString(mallOrderConfirm.goods.info.is_coupon, "1")) {
                CouponApi.getChooseCouponList("13", skuId, "1", pkHouseCusId, resultCallback(URLs.COUPON_CAN_USE_LIST, false));
            }
            bindOrderData();
        } else if (Check.compareString(url, URLs.LINLIMALL_ORDER_ADD)) {
            OrderResult orderResult = (OrderResult) data;
            orderSn = orderResult.order_sn;
            // A zero amount, for example fully covered by coupon and bangdou, skips payment; a
            // non-numeric amount makes parseFloat throw.
            if (!Check.isEmpty(orderResult.amount) && Float.parseFloat(orderResult.amount) == 0) {
                UIHelper.jumpTo(EstatePayConfirmActivity.this, EstatePayHistoryActivity.class);
            } else {
                // The returned receiver is stored so it can be unregistered in onDestroy.
                payReceiver = ShowHelper.showEstatePayDialog(this, this, orderSn, "13", (WeiXinPayCallBack) this, (PayCallBack) this, (PayListDialog.OnDismissPayDialog) this);
            }

        } else if (Check.compareString(url, URLs.COUPON_CAN_USE_LIST)) {
            // Replaces the list; an empty result is labelled through onEmptyCallBack instead.
            coupons = (ArrayList<CouponsItem>) data;
            if (!Check.isEmpty(coupons)) {
                couponCanUseView.setText(coupons.size() + "张可用");
            }
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isRefresh, boolean fromCache, String url) {
        super.onEmptyCallBack(baseResult, isRefresh, fromCache, url);
        if (url.equals(URLs.LINLIMALL_ORDER_CONFIRM)) {
            // A confirm reply with code "1000" clears the chosen bangdou back to 0.
            if ("1000".equals(baseResult.code)) {
                bangdouAmount = "0";
                consumeScoreView.setText("0");
            }
        } else if (Check.compareString(url, URLs.COUPON_CAN_USE_LIST)) {
            couponCanUseView.setText("0张可用");
        }
    }


    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registration lets onEventMainThread receive the coupon picker's CouponEvent.
        eventBus.register(this);
        topBarView.config("立即缴费");
        // The bangdou row stays hidden until bindOrderData finds a positive maxScore.
        bangdouUseLayout.setVisibility(View.GONE);
        line01.setVisibility(View.GONE);
        line02.setVisibility(View.GONE);

        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.c_dadada)));
        listView.setDividerHeight(DPIUtils.Dp2Px(this, 0.5f));
        listView.setFooterDividersEnabled(false);
        // Pull-to-refresh is off; reloads happen only through explicit loadData calls.
        mRefreshLayout.setRefreshEnable(false);

        consumeScoreView.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        // The bundle may be missing when no extras were passed, in which case pkHouseCusId ends up
        // null.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        pkHouseCusId = mBundle.getString("pk_housecusid");
        // URLs.url "com" gives "865", "com.cn" gives "311", and any other value gives "325".
        skuId = "com".equals(URLs.url) ? "865" : ("com.cn".equals(URLs.url) ? "311" : "325");

    }

    @Override
    public void onPaySuccess(PayType payType) {
        // Success leaves this screen for the payment history.
        UIHelper.jumpToAndFinish(EstatePayConfirmActivity.this, EstatePayHistoryActivity.class);
    }

    @Override
    public void onPayFail(PayType payType) {
        // A failed payment drops the coupon and bangdou choices and reconfirms the order.
        initLoading();
    }

    @Override
    public void onPayCancel(PayType payType) {
        initLoading();
    }

    @Override
    public void onPayDismiss() {
        initLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent event) {

        // Only the COUPON_CONFIRM_USE tag is handled; the event already carries a recalculated
        // order, so no network reload is made.
        if (Check.compareString(event.getTag(), "COUPON_CONFIRM_USE")) {
            mallOrderConfirm = event.getMallOrderConfirm();
            couponIds = event.getCoupon_ids();
            couponSize = event.getCouponSize();
            // A size of "0" means the user deselected everything, so the ids are cleared and the
            // count of available coupons is shown again.
            if (Check.compareString(couponSize, "0")) {
                couponCanUseView.setText(coupons.size()+"张可用");
                couponUseMsgView.setText("未使用");
                couponIds = "";
                couponSize = "0";
            } else {
                couponCanUseView.setText("已选择"+couponSize+"张");
            }
            bindOrderData();
        }
    }

    private void bindOrderData() {
        adapter.addNewDatas(mallOrderConfirm.jiaofeilist);
        // Payable amount before deductions; the button below shows real_total_price.
        paidPriceView.setText("\u00A5" + mallOrderConfirm.total_price);//应付金额
        if (!Check.compareString(mallOrderConfirm.goods.info.is_coupon, "1")) {
            couponViewLayout.setVisibility(View.GONE);
        } else {
            // A positive coupon_discount is shown as the amount deducted; a blank or zero value
            // shows the not-used text.
            if (!Check.isEmpty(mallOrderConfirm.coupon_discount) && Double.parseDouble(mallOrderConfirm.coupon_discount) > 0) {
                couponUseMsgView.setText("已抵用" + mallOrderConfirm.coupon_discount + "元");
            } else {
                couponUseMsgView.setText("未使用");
            }
            couponLayout.setOnClickListener(this);
        }

        //重新赋值
        commonButtonView.configPayView(mallOrderConfirm.real_total_price, this);
        commonButtonView.setRefundTipTextByModule("13");

        //实际支付的邦豆数量 = Math.min(用户已有邦豆，服务器根据商品设定可使用邦豆数量)
        maxScore = Math.min(Integer.parseInt(mallOrderConfirm.score), Integer.parseInt(mallOrderConfirm.bangdou_can_use));


        //邦豆抵扣
        bangdouScoreView.setText(mallOrderConfirm.score);//拥有的邦豆数量
        // bangdouAmount is the earlier choice and may exceed the new limit.
        scoreDeductionView.setText("本单最多可用" + maxScore + "邦豆");
        int bangdou = !Check.isEmpty(bangdouAmount) ? Integer.parseInt(bangdouAmount) : 0;//之前选中的邦豆
        // With no usable bangdou, the row and both divider lines are hidden.
        if (maxScore == 0) {
            bangdouUseLayout.setVisibility(View.GONE);
            line01.setVisibility(View.GONE);
            line02.setVisibility(View.GONE);
        } else {
            bangdouUseLayout.setVisibility(View.VISIBLE);
            line01.setVisibility(View.VISIBLE);
            line02.setVisibility(View.VISIBLE);
            // Clamps an earlier choice: with maxScore 150 and 200 chosen, bangdouAmount becomes
            // "150" for the next request; the totals shown still come from the response to the
            // request sent with 200.
            if (bangdou >= maxScore) {
                bangdouAmount = maxScore + "";
               consumeScoreView.setText(bangdouAmount);
            }
            // Makes the amount label tappable so the input dialog can be opened.
            consumeScoreView.setFocusable(true);
            consumeScoreView.setFocusableInTouchMode(true);
            consumeScoreView.setEnabled(true);
            consumeScoreView.setClickable(true);


        }
    }



    @Override
    public void onWXPay(String result) {
        // The WeChat result is wrapped with this order's number and module "13" and handed to this
        // activity through payAction.
        new PayCallBackEvent(PayType.WXPAY, result, orderSn, "13").payAction(this);
    }

    /**
     * Resets coupons and bangdou to nothing chosen and reloads the confirm data, so a retry starts
     * from a clean order.
     */
    private void initLoading() {
        bangdouAmount = "0";
        consumeScoreView.setText("0");
        couponIds = "";
        couponSize = "0";
        coupons = new ArrayList<>();
        loadData(true,true);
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
