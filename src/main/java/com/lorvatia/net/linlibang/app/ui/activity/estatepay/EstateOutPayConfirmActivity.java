/*
 * Shows the unpaid bills of one house, lets the user tick which months' late fees to include,
 * apply a coupon and bangdou points, and then places and pays the order. The confirm request built
 * in onGetRequestParams returns a MallOrderConfirm. onSuccessCallBack stores it, and
 * refreshOrderView turns it into the list rows, the totals basePrice, fullLateFeeTotal and
 * selectedLateFeeTotal, and the shown payAmount. Row checkbox clicks and coupon choices recompute
 * payAmount, and tv_submit compares the three totals to pick a confirmation dialog before
 * initLoading posts the order. The order result opens a pay dialog whose callbacks either leave
 * the screen or call resetOrderState, which clears the coupon and bangdou and reloads.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CouponApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.constant.HousePayResultEventEnum;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.OrderResult;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponChooseActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.EstateOutPayConfirmAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseIosStyleAlertDialog;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.lorvatia.net.linlibang.app.util.StringUtil;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.dialog.PayListDialog;
import com.umeng.analytics.MobclickAgent;
import com.evvarel.utilslibrary.utils.ConvertUtils;
import com.evvarel.utilslibrary.utils.NumberUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own pay, pay-dialog dismiss, bangdou checkbox and WeChat-pay callback, so the pay
 * dialog and cbBangdou report straight back into the shared order fields below.
 */
public class EstateOutPayConfirmActivity extends BaseListActivity implements PayCallBack, PayListDialog.OnDismissPayDialog, CompoundButton.OnCheckedChangeListener, WeiXinPayCallBack {
    /**
     * Bundle keys read in onViewReady; location and need_to_pay are also passed on unchanged to
     * HousePayOrderActivity when a pending order is continued.
     */
    public static final String KEY_HOUSE_ID     = "house_id";
    public static final String KEY_LOCATION     = "location";
    public static final String KEY_NEED_TO_PAY  = "need_to_pay";
    public TextView                 tvHistory;
    public CommonButtonView         commonButtonView;
    /**
     * Smaller of the server's score and bangdou_can_use, set in refreshOrderView and used there to
     * cap bangdou.
     */
    public int                      maxBangdou;
    /**
     * Points sent with the confirm and order requests: "0" after a reset or a 1000 empty result,
     * "" after the checkbox is cleared, otherwise a count as text.
     */
    public String                   bangdou                = "0";
    /**
     * Coupon ids taken from CouponEvent and sent with every confirm and order request; empty means
     * no coupon.
     */
    public String                   couponIds              = "";
    public ArrayList<CouponsItem>   couponList             = new ArrayList<>();
    public String                   couponSize             = "";
    public String                   houseId                = "";
    public String                   skuId;
    public TextView                 tvCouponCanUse;
    public TextView                 tvCouponUseMsg;
    public LinearLayout             llNewCoupon;
    public View                     headerView;
    public TextView                 tvLocation;
    public TextView                 tvAmount;
    public TextView                 tvRealPay;
    public TextView                 tvSubmit;
    public CheckBox                 cbBangdou;
    /**
     * Latest confirm result, replaced by onSuccessCallBack or by a CouponEvent; the pricing code
     * dereferences it, so it needs a confirm response first.
     */
    public MallOrderConfirm         mallOrderConfirm;
    public String                   orderSn;
    public EstateOutPayConfirmAdapter payConfirmAdapter;
    // amount to pay after late fees and coupon
    public double        payAmount               = 0.00;
    // total price plus all late fees
    public double        fullLateFeeTotal        = 0.00;
    // total price plus late fees of checked months
    public double               selectedLateFeeTotal = 0.00;
    /**
     * total_price without any late fee; equals fullLateFeeTotal when no row has a late fee, which
     * lets tv_submit skip every dialog.
     */
    public double               basePrice = 0.00;
    /**
     * Stays null until the first row checkbox click, then holds the checked rows' months each
     * followed by a comma, for example "m1,m2,".
     */
    public StringBuffer         lateFeeMonths;

    /**
     * Assigned only when the pay dialog is shown, so onDestroy unregisters it only in that case.
     */
    public WeiXinPayReceiver payReceiver;//微信支付回调函数

    @Override
    public int getLayoutId() {
        return R.layout.estate_out_pay_confirm;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        tvHistory = findViewById(R.id.history_btn);
        commonButtonView = findViewById(R.id.common_btn_view);
        // The header is inflated with no parent and added to the list; it is removed again when
        // the bill list is empty or the confirm call returns code 1000.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_estate_pay, null);
        listView.addHeaderView(headerView);
        tvLocation = headerView.findViewById(R.id.tvLocation);
        tvAmount = headerView.findViewById(R.id.tvAmount);
        tvRealPay = findViewById(R.id.tv_shi_pay);
        cbBangdou = findViewById(R.id.rb_checkbox_button);
        tvSubmit = findViewById(R.id.tv_submit);
        tvCouponCanUse = findViewById(R.id.txt_new_coupon_can_use);
        tvCouponUseMsg = findViewById(R.id.txt_new_coupon_use_msg);
        llNewCoupon = findViewById(R.id.ll_new_coupon);
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        payConfirmAdapter = new EstateOutPayConfirmAdapter(this);
        // Recomputes from scratch on every click: payAmount and selectedLateFeeTotal restart at
        // total_price and each checked row's late fee is added. Example: total 100.00, rows with
        // fees 5.00 and 3.00, only the first checked, gives 105.00 for both and lateFeeMonths
        // "m1,".
        payConfirmAdapter.setCheckBoxClickListener((view, item, isCheck) -> {
            lateFeeMonths = new StringBuffer();
            List<MallOrderConfirm.JiaofeilistEntity> orderConfirm = payConfirmAdapter.getDatas();
            payAmount = StringUtil.doubledecimalFormats(mallOrderConfirm.total_price);
            selectedLateFeeTotal = StringUtil.doubledecimalFormats(mallOrderConfirm.total_price);
            if (orderConfirm != null && orderConfirm.size() > 0) {
                for (MallOrderConfirm.JiaofeilistEntity orderConfirmItem : orderConfirm) {
                    if (orderConfirmItem.isCheck()) {
                        // Doubles go through String.valueOf so BigDecimal gets their short decimal
                        // text rather than the exact binary value; setScale(2, 4) rounds half up
                        // to two places.
                        BigDecimal bigDecimalPrice = new BigDecimal(String.valueOf(payAmount));
                        BigDecimal bigDecimalTotal = new BigDecimal(String.valueOf(selectedLateFeeTotal));
                        // An empty late fee counts as zero here, so the month is still listed.
                        BigDecimal item_late = TextUtils.isEmpty(orderConfirmItem.nrevnlatefeemny) ? BigDecimal.ZERO : new BigDecimal(orderConfirmItem.nrevnlatefeemny);
                        payAmount = bigDecimalPrice.add(item_late).setScale(2, 4).doubleValue();
                        selectedLateFeeTotal = bigDecimalTotal.add(item_late).setScale(2, 4).doubleValue();
                        lateFeeMonths.append(orderConfirmItem.month).append(",");
                    }
                }
            }
            // Same coupon step as in refreshOrderView: with a positive coupon_discount of 10.00, a
            // payAmount of 105.00 becomes 95.00.
            if (!Check.compareString(mallOrderConfirm.goods.info.is_coupon, "1")) {
                llNewCoupon.setVisibility(View.GONE);
            } else {
                if (!Check.isEmpty(mallOrderConfirm.coupon_discount) && Double.parseDouble(mallOrderConfirm.coupon_discount) > 0) {
                    tvCouponUseMsg.setText("已抵用" + mallOrderConfirm.coupon_discount + "元");
                    BigDecimal total_price = new BigDecimal(String.valueOf(payAmount));
                    BigDecimal coupon_discount = new BigDecimal(mallOrderConfirm.coupon_discount);
                    payAmount = total_price.subtract(coupon_discount).setScale(2, 4).doubleValue();
                } else {
                    tvCouponUseMsg.setText("未使用");
                }
                llNewCoupon.setOnClickListener(this);
            }
            // When cbBangdou is checked, the bangdou value converted by StringUtil.toFloat with
            // 100 is subtracted only for display; payAmount itself keeps the coupon-only figure.
            tvRealPay.setText(StringUtil.decimalFormats(cbBangdou.isChecked() ? payAmount - StringUtil.toFloat(NumberUtils.StringtoIntSafely(bangdou, 0), 100) : payAmount));
        });
        // Tapping a row's late-fee view opens the detail screen with that row under the key
        // "data".
        payConfirmAdapter.setlateFeesViewClickListener((view, item) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", item);
            UIHelper.jumpTo(EstateOutPayConfirmActivity.this, EstateOutPayStateActivity.class, bundle);
        });
        return payConfirmAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result, with the current orderSn and module "13", to the
        // inherited pay-result handler.
        handlePayCallback(data, orderSn, "13", this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Uses the smaller of score and bangdou_can_use; with score 500 and bangdou_can_use
            // 300, bangdou becomes "300".
            bangdou = String.valueOf(Math.min(NumberUtils.StringtoIntSafely(mallOrderConfirm.score, 0), NumberUtils.StringtoIntSafely(mallOrderConfirm.bangdou_can_use, 0)));
            double coupon_discount = StringUtil.toFloat(NumberUtils.StringtoIntSafely(bangdou, 0), 100);

            cbBangdou.setText("可用" + bangdou + "邦豆抵消" + StringUtil.decimalFormats(coupon_discount) + "元");
            tvRealPay.setText(StringUtil.decimalFormats(payAmount - coupon_discount));
        } else {
            // Clearing stores an empty string rather than "0", and that empty value is what the
            // next request sends.
            bangdou = "";
            tvRealPay.setText(StringUtil.decimalFormats(payAmount));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.btn_price:
                showLoadDialog("确认中");

                // Posts the order without late-fee months; it shares the LINLIMALL_ORDER_ADD key
                // with initLoading, so onSuccessCallBack handles both the same way.
                MallApi.addOrder("13", couponIds, bangdou, skuId, houseId, resultCallback(URLs.LINLIMALL_ORDER_ADD, false));
                break;
            case R.id.ll_new_coupon:
            case R.id.llayout_coupon:
                // The chooser opens only after the coupon list call has returned at least one
                // coupon; it receives the current couponIds, bangdou, skuId, house and that list.
                if (!Check.isEmpty(couponList)) {
                    bundle = new Bundle(mBundle);
                    bundle.putString("checkedNum", "1");
                    bundle.putString("checkedCouponIds", couponIds);
                    bundle.putString("checkedBangdou", bangdou);
                    bundle.putString("checkedSkuId", skuId);
                    bundle.putString("module", "13");
                    bundle.putString("pk_housecusid",houseId);
                    bundle.putSerializable("coupon_list", couponList);
                    UIHelper.jumpTo(this, CouponChooseActivity.class, bundle);
                }
                break;
            case R.id.history_btn:
                HousePayHistoryActivity.open(this, houseId);
                break;
            case R.id.tv_submit:
                // Order matters: no late fees at all submits directly, then all late fees ticked,
                // none ticked, and some ticked each show their own dialog. With base 100.00, full
                // 108.00 and selected 105.00, only the last branch matches. If none match, nothing
                // is submitted.
                if (basePrice == fullLateFeeTotal) {
                    initLoading();
                } else if (fullLateFeeTotal == selectedLateFeeTotal) {
                    // The late-fee part is fullLateFeeTotal minus basePrice, for example 108.00 -
                    // 100.00 = 8.00, while the first amount is payAmount after any coupon.
                    showConfirmDialog("", "您这次缴纳费用需支付¥" + StringUtil.decimalFormats(payAmount) + ",其中包含了 ¥" + StringUtil.decimalFormats(fullLateFeeTotal - basePrice) + "滞纳金，确认支付？", "取消支付", "继续支付", new DialogCallBack() {
                        @Override
                        public void positiveButton() {
                            initLoading();
                        }

                        @Override
                        public void negativeButton() {

                        }
                    });
                } else if (basePrice == selectedLateFeeTotal) {
                    // Reached when the user ticked no late-fee month, so the selected total equals
                    // the base price.
                    showConfirmDialog("", "您目前只选择缴纳您名下房屋的物业服务费，因您逾期交纳物业服务费而产生的违约金/滞纳金，如未缴清滞纳金，我司保留追究的权利。", "取消支付", "继续支付", new DialogCallBack() {
                        @Override
                        public void positiveButton() {
                            initLoading();
                        }

                        @Override
                        public void negativeButton() {

                        }
                    });
                } else if (fullLateFeeTotal > selectedLateFeeTotal) {
                    // Reached when only part of the late fees is ticked.
                    showConfirmDialog("", "您目前只选择缴纳您名下房屋的物业服务费和部分滞纳金，因您逾期交纳物业服务费而产生的违约金/滞纳金，如未缴清滞纳金，我司保留追究的权利。", "取消支付", "继续支付", new DialogCallBack() {
                        @Override
                        public void positiveButton() {
                            initLoading();
                        }

                        @Override
                        public void negativeButton() {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean isLoadMore, final String url) {
        // For the confirm endpoint, code 1000 resets bangdou and drops the header, and code 5001
        // means the data holds a pending order id.
        if (TextUtils.equals(url, URLs.LINLIMALL_ORDER_CONFIRM)) {
            if (TextUtils.equals("1000", result.code)) {
                bangdou = "0";
                listView.removeHeaderView(headerView);
            } else if (TextUtils.equals("5001", result.code)) {
                // Returns before calling super, so the base empty-state handling is skipped while
                // the continue-or-cancel dialog is up.
                showContinuePayDialog(result.data.toString());
                return;
            }
        } else if (TextUtils.equals(url, URLs.COUPON_CAN_USE_LIST)) {
            // No usable coupons, so the coupon row is hidden.
            tvCouponCanUse.setText("优惠券0张可用");
            llNewCoupon.setVisibility(View.GONE);
        }
        super.onEmptyCallBack(result, isRefresh, isLoadMore, url);
    }

    @Override
    public void onErrorCallBack(boolean isRefresh, final String url, Exception avoid) {
        super.onErrorCallBack(isRefresh, url, avoid);
    }

    //优惠券选择结果回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent event) {
        // The chooser's result carries a new MallOrderConfirm priced with the chosen coupons; a
        // size of "0" clears the ids so later requests send no coupon.
        if (Check.compareString(event.getTag(), "COUPON_CONFIRM_USE")) {
            mallOrderConfirm = event.getMallOrderConfirm();
            couponIds = event.getCoupon_ids();
            couponSize = event.getCouponSize();
            if (Check.compareString(couponSize, "0")) {
                tvCouponCanUse.setText("优惠券" + couponList.size() + "张可用");
                tvCouponUseMsg.setText("未使用");
                couponIds = "";
                couponSize = "0";
            } else {
                tvCouponCanUse.setText("优惠券已选择" + couponSize + "张");
            }
            refreshOrderView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        // Any MALL_CANCEL_ORDER event closes this screen.
        if (TextUtils.equals(event.getTag(), "MALL_CANCEL_ORDER"))
            finish();
    }

    @Override
    public void onPayCancel(PayType type) {
        // A cancelled payment clears coupon and bangdou and reloads the bills.
        resetOrderState();
    }

    @Override
    public void onPayDismiss() {
        // Closing the pay dialog ends this screen.
        finish();
    }

    @Override
    public void onPayFail(PayType type) {
        // A failed payment is handled exactly like a cancelled one.
        resetOrderState();
    }

    @Override
    public void onPaySuccess(PayType type) {
        // WeChat success opens the result page and keeps this screen; any other pay type goes to
        // the history page and finishes.
        if (type == PayType.WXPAY) PaymentResultActivity.open(this, orderSn, "13");
        else {
            UIHelper.jumpTo(this, EstatePayHistoryActivity.class);
            finish();
        }
    }

    @Override
    public void onSuccessCallBack(Object t, boolean isRefresh, final String url) {
        // Confirm data first fills the list; if it has bills and coupons are allowed, the coupon
        // list is fetched and arrives later in the last branch here.
        if (url.equals(URLs.LINLIMALL_ORDER_CONFIRM)) {
            mallOrderConfirm = (MallOrderConfirm) t;
            Logger.e("缴费列表：" + new Gson().toJson(mallOrderConfirm));
            List<MallOrderConfirm.JiaofeilistEntity> datas = mallOrderConfirm.jiaofeilist;
            // No bills means the empty state with its message, and the header is removed.
            if (datas == null || datas.size() == 0) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                emptyMsg.setText("亲，该房屋的缴费账单已缴清或未出账单");
                listView.removeHeaderView(headerView);
                return;
            }
            if (Check.compareString(mallOrderConfirm.goods.info.is_coupon, "1")) {
                CouponApi.getChooseCouponList("13", skuId, "1", houseId, resultCallback(URLs.COUPON_CAN_USE_LIST, false));
            } else {
                llNewCoupon.setVisibility(View.GONE);
            }
            refreshOrderView();
        } else if (Check.compareString(url, URLs.LINLIMALL_ORDER_ADD)) {
            OrderResult result = (OrderResult) t;
            orderSn = result.order_sn;
            // An amount that parses to 0 needs no payment, so it goes straight to the history page
            // without finishing this screen; any other amount shows the pay dialog, whose receiver
            // is kept for onDestroy.
            if (!Check.isEmpty(result.amount) && Float.parseFloat(result.amount) == 0) {
                UIHelper.jumpTo(this, EstatePayHistoryActivity.class);
            } else
                payReceiver = ShowHelper.showEstatePayDialog(this, this, orderSn, "13", this, this, this);
        } else if (Check.compareString(url, URLs.COUPON_CAN_USE_LIST)) {
            // Kept so the coupon row click can pass it to the chooser; the row is shown only when
            // the list is non-empty.
            couponList = (ArrayList<CouponsItem>) t;
            if (!Check.isEmpty(couponList)) {
                tvCouponCanUse.setText("优惠券" + couponList.size() + "张可用");
                llNewCoupon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registers for the coupon, order and pay-result events handled by the @Subscribe methods.
        eventBus.register(this);
        topBarView.config("立即缴费");
        topBarView.hideViewLine();
        topBarView.configBackground(android.R.color.white);

        User user = ac.getUserInfo();
        // The bills history button is shown only to a main or vice owner.
        if (user.isMainOwner() || user.isViceOwner()) {
            tvHistory.setText(getString(R.string.house_bills));
            tvHistory.setTextSize(ConvertUtils.px2sp(getResources().getDimension(R.dimen.px26dp)));
            tvHistory.setOnClickListener(this);
            tvHistory.setVisibility(View.VISIBLE);
        }

        houseId = mBundle.getString(KEY_HOUSE_ID);
        String location = mBundle.getString(KEY_LOCATION);
        if (!TextUtils.isEmpty(location)) {
            tvLocation.setText(location);
        }

        String amount = mBundle.getString(KEY_NEED_TO_PAY);
        if (!TextUtils.isEmpty(amount)) {
            tvAmount.setText(getString(R.string.rmb_amount, amount));
        }

        mRefreshLayout.setRefreshEnable(false);
        llNewCoupon.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        cbBangdou.setOnCheckedChangeListener(this);
        // skuId depends on which URLs.url is in use and is sent with every confirm, coupon and
        // order call.
        skuId = "com".equals(URLs.url) ? "865" : "com.cn".equals(URLs.url) ? "311" : "325";
    }

    @Override
    public void onWXPay(String order_sn) {
        // Hands the WeChat order number and this screen's orderSn to PayCallBackEvent with module
        // "13".
        new PayCallBackEvent(PayType.WXPAY, order_sn, orderSn, "13").payAction(this);
    }

    @Override
    public Type onGetDataType() {
        // Tells the base list screen to parse the confirm response as BaseResult of
        // MallOrderConfirm.
        return new TypeToken<BaseResult<MallOrderConfirm>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_ORDER_CONFIRM;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // couponIds and bangdou are read at request time, so a reload after a coupon choice or
        // reset reprices the order with the current selection.
        params.put("module", "13");
        params.put("num", "1");
        params.put("goods_sku_id", skuId);
        params.put("coupon_ids", couponIds);
        params.put("bangdou", bangdou);
        params.put("channel", "2");
        params.put("pk_housecusid", houseId);
        return params;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHousePayResultEvent(HousePayResultEventEnum resultEvent) {
        // SUCCESS leaves for the history page; FAILURE and PAYING both clear the selection and
        // reload.
        switch (resultEvent) {
            case SUCCESS:
                UIHelper.jumpTo(this, EstatePayHistoryActivity.class);
                finish();
                break;
            case FAILURE:
            case PAYING:
                resetOrderState();
                break;
        }
    }

    /**
     * Resets the fields that onGetRequestParams sends, then reloads so the server prices the order
     * without coupon or bangdou.
     */
    private void resetOrderState() {
        bangdou = "0";
        couponIds = "";
        couponSize = "0";
        couponList = new ArrayList<>();
        loadData(true, false);
    }

    /**
     * Rebuilds the list and every total from mallOrderConfirm, keeping the user's ticks from the
     * rows currently shown.
     */
    private void refreshOrderView() {
        payAmount = StringUtil.doubledecimalFormats(mallOrderConfirm.total_price);
        int i;
        // Ticks are carried over by position: if row i was checked and the new list has at least
        // i+1 rows, the new row i is checked. Any adapter item that is not a JiaofeilistEntity
        // makes the whole method return here, before the list or totals change.
        for (i = 0; i < adapter.getDatas().size(); i++) {
            Object o = adapter.getDatas().get(i);
            if (!(o instanceof MallOrderConfirm.JiaofeilistEntity)) {
                return;
            }
            MallOrderConfirm.JiaofeilistEntity amount = (MallOrderConfirm.JiaofeilistEntity) o;
            if (amount.isCheck) {
                if (mallOrderConfirm.jiaofeilist != null && mallOrderConfirm.jiaofeilist.size() >= (i + 1)) {
                    mallOrderConfirm.jiaofeilist.get(i).setCheck(true);
                }
            }
        }
        adapter.addNewDatas(mallOrderConfirm.jiaofeilist);
        // All three totals restart at total_price before the late fees are added.
        basePrice = StringUtil.doubledecimalFormats(mallOrderConfirm.total_price);
        fullLateFeeTotal = StringUtil.doubledecimalFormats(mallOrderConfirm.total_price);
        selectedLateFeeTotal = StringUtil.doubledecimalFormats(mallOrderConfirm.total_price);
        List<MallOrderConfirm.JiaofeilistEntity> orderConfirm = mallOrderConfirm.jiaofeilist;
        if (orderConfirm != null) {
            for (MallOrderConfirm.JiaofeilistEntity orderConfirmItem : orderConfirm) {
                // Every non-empty fee goes into fullLateFeeTotal, and only checked rows go into
                // selectedLateFeeTotal and payAmount. Example: base 100.00, fees 5.00 and 3.00
                // with the second checked gives full 108.00 and selected 103.00.
                if (!TextUtils.isEmpty(orderConfirmItem.nrevnlatefeemny)) {

                    BigDecimal bigDecimalPrice = new BigDecimal(String.valueOf(fullLateFeeTotal));
                    BigDecimal item_late = new BigDecimal(orderConfirmItem.nrevnlatefeemny);
                    fullLateFeeTotal = bigDecimalPrice.add(item_late).setScale(2, 4).doubleValue();
                    if (orderConfirmItem.isCheck) {
                        BigDecimal bigDecimalTotal = new BigDecimal(String.valueOf(selectedLateFeeTotal));
                        // Chained assignment keeps payAmount equal to selectedLateFeeTotal until
                        // the coupon is subtracted below.
                        selectedLateFeeTotal = payAmount = bigDecimalTotal.add(item_late).setScale(2, 4).doubleValue();
                    }
                }
            }
        }
        tvAmount.setText(getString(R.string.rmb_amount, mallOrderConfirm.total_price));
        if (!Check.compareString(mallOrderConfirm.goods.info.is_coupon, "1")) {
            llNewCoupon.setVisibility(View.GONE);
        } else {
            // A positive coupon_discount is subtracted from payAmount and shown; an empty or zero
            // value leaves payAmount alone and shows the unused text.
            if (!Check.isEmpty(mallOrderConfirm.coupon_discount) && Double.parseDouble(mallOrderConfirm.coupon_discount) > 0) {
                tvCouponUseMsg.setText("已抵用" + mallOrderConfirm.coupon_discount + "元");
                BigDecimal total_price = new BigDecimal(String.valueOf(payAmount));
                BigDecimal coupon_discount = new BigDecimal(mallOrderConfirm.coupon_discount);
                payAmount = total_price.subtract(coupon_discount).setScale(2, 4).doubleValue();
            } else {
                tvCouponUseMsg.setText("未使用");
            }
            llNewCoupon.setOnClickListener(this);
        }
        tvRealPay.setText(StringUtil.decimalFormats(payAmount));
        // The checkbox label shows the bangdou the user could use and its converted value, whether
        // or not it is currently checked.
        double coupon_discount = StringUtil.toFloat(Math.min(NumberUtils.StringtoIntSafely(mallOrderConfirm.score, 0), NumberUtils.StringtoIntSafely(mallOrderConfirm.bangdou_can_use, 0)), 100);
        String can_use_score = String.valueOf(Math.min(NumberUtils.StringtoIntSafely(mallOrderConfirm.score, 0), NumberUtils.StringtoIntSafely(mallOrderConfirm.bangdou_can_use, 0)));
        cbBangdou.setText("可用" + can_use_score + "邦豆抵消" + StringUtil.decimalFormats(coupon_discount) + "元");
        // The bottom pay view gets the server's real_total_price, not the locally computed
        // payAmount.
        if (commonButtonView != null) {
            commonButtonView.configPayView(mallOrderConfirm.real_total_price, this);
            commonButtonView.setRefundTipTextByModule("13");
        }
        // Caps a stored bangdou at the new maximum: a stored 500 with a maximum of 300 becomes
        // "300". When the maximum is 0 the stored value is left as is.
        maxBangdou = Math.min(NumberUtils.StringtoIntSafely(mallOrderConfirm.score, 0), NumberUtils.StringtoIntSafely(mallOrderConfirm.bangdou_can_use, 0));
        int currentBangdou = !Check.isEmpty(bangdou) ? NumberUtils.StringtoIntSafely(bangdou, 0) : 0;
        if (maxBangdou != 0 && currentBangdou >= maxBangdou) {
            bangdou = maxBangdou + "";
        }
    }

    /**
     * Posts the order with the ticked late-fee months; its result is handled by the
     * LINLIMALL_ORDER_ADD branch of onSuccessCallBack.
     */
    private void initLoading() {
        showLoadDialog("确认中");
        String lateFeeMonth = "";
        // TextUtils.isEmpty also covers a null lateFeeMonths, so if no row checkbox was ever
        // clicked an empty month list is sent.
        if (!TextUtils.isEmpty(lateFeeMonths)) {
            // drop the trailing comma
            lateFeeMonth = lateFeeMonths.toString().substring(0, lateFeeMonths.toString().length() - 1);
        }
        Logger.e("滞纳金月份：" + lateFeeMonth);
        MallApi.addOrderLatefee("13", couponIds, bangdou, skuId, houseId, lateFeeMonth, resultCallback(URLs.LINLIMALL_ORDER_ADD, false));
    }

    /**
     * A modal dialog for an already pending order: it cannot be closed by touching outside or
     * pressing back. Confirm and close both open HousePayOrderActivity for that order and finish
     * this screen.
     */
    private void showContinuePayDialog(String orderId) {
        BaseIosStyleAlertDialog alertDialog = new BaseIosStyleAlertDialog(this);
        alertDialog.setCancelOutside(false);
        alertDialog.setCancelOnBackPress(false);
        alertDialog.setMessage(getString(R.string.have_a_need_to_pay_order))
            .setCancelButton(getString(R.string.give_up_payment))
            .setConfirmButton(getString(R.string.continue_to_pay))
            .setOnConfirmCallback(v -> {
                HousePayOrderActivity.open(this, orderId, houseId, mBundle.getString(KEY_LOCATION), mBundle.getString(KEY_NEED_TO_PAY));
                finish();
            })
            .setOnCloseCallback(v -> {
                HousePayOrderActivity.open(this, orderId, houseId, mBundle.getString(KEY_LOCATION), mBundle.getString(KEY_NEED_TO_PAY));
                finish();
            })
            .setOnCancelCallback(v -> {
                // Giving up cancels the pending order on the server and records an analytics
                // event; this screen stays open.
                cancelOrder(orderId);
                MobclickAgent.onEvent(this, "gn_cancelpay");
            }).show();
    }

    /**
     * Shared confirm dialog for tv_submit: each button runs its callback first and then dismisses
     * the dialog.
     */
    private void showConfirmDialog(String title, String content, String buttonText1, String buttonText2, final DialogCallBack callBack) {
        BaseDialog baseDialog = new BaseDialog(context, Gravity.CENTER);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.setTitleText(title)
            .setContentText(content)
            .setCancelText(buttonText1)
            .setConfirmText(buttonText2)
            .setConfirmClickListener(new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(final BaseDialog dialog) {
                    callBack.positiveButton();
                    dialog.dismiss();
                }
            });
        baseDialog.setCancelClickListener(new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(final BaseDialog dialog) {
                callBack.negativeButton();
                dialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * Cancels through MallApi.orderAction with module "13", passing this activity along with the
     * cancel endpoint.
     */
    private void cancelOrder(String orderId) {
        MallApi.orderAction("13", this, URLs.LINLIMALL_ORDER_CANCEL, orderId);
    }

    /**
     * Button callbacks for showConfirmDialog; every caller here does its work only in
     * positiveButton.
     */
    public interface DialogCallBack {
        void positiveButton();

        void negativeButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the pay dialog was shown, so it is unregistered only then.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }
}
