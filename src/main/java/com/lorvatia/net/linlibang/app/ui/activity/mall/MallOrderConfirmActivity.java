/*
 * Runs the mall checkout screen for one SKU, from pricing the order to handing it off for payment.
 * onViewReady reads the quantity, skuId and module from the bundle, then requests the
 * order-confirm data and the user's address list. Each confirm response, and each coupon selection
 * event, redraws the screen through showGoodsInfo. Quantity changes and bangdou edits send new
 * confirm requests built from the shared fields checkedNum, couponIds, bangdou and skuId; an empty
 * confirm response rolls the change back. The pay button submits the order; afterwards every
 * payment outcome, and any zero-amount order, ends on the order detail screen, which replaces this
 * one.
 */
package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.CouponApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.common.GoodsTagUtil;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.OrderResult;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.AddressSelectActivity;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponChooseActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMallDetailActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.SimpleEditTextDialog;
import com.lorvatia.net.linlibang.app.ui.view.AddAndSubView;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.dialog.PayListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城确认订单
 */

public class MallOrderConfirmActivity extends AppBaseActivity implements TextWatcher,
        WeiXinPayCallBack, PayCallBack,  PayListDialog.OnDismissPayDialog, View.OnTouchListener{
    /**
     * Sent as the quantity in every confirm, coupon-list and add-order request; it is replaced on
     * each stepper change.
     */
    public String checkedNum = "";// 物品的数量
    public String skuId = "";// 物品的skuId
    /**
     * An empty string means no coupon is chosen. It is set from a COUPON_CONFIRM_USE event and
     * cleared whenever the quantity changes.
     */
    public String couponIds = "";
    /**
     * Shown as "已选择N张". The value "0" arriving from a coupon event resets the coupon row to its
     * unused state.
     */
    public String couponSize = "";            //优惠券总数
    /**
     * Starts at "0". It is lowered to maxBangdou in showGoodsInfo when it reaches or passes that
     * limit. It is restored from the server's consume_score when a confirm comes back empty.
     */
    public String bangdou = "0";        // 使用积分
    /**
     * Only showAddress sets this. The pay button refuses to submit while it is empty.
     */
    public String addressId = "";
    /**
     * Read, trimmed, from the message box only at the moment the order is submitted.
     */
    public String message = "";

    public RelativeLayout addressLayout;

    public TextView nameText;

    public TextView phoneText;

    public TextView addressText;

    public FrameLayout addAddressLayout;

    public TextView addAddressText;

    public SimpleDraweeView goodsImage;

    public TextView goodsNameText;

    public TextView goodsSkuText;

    public TextView priceText;

    public TextView originalPriceText;

    public TextView goodsNumText;

    public TextView supplierNameText;

    public TextView xgIconText;

    public TextView newIconText;

    public TextView rmIconText;

    public TextView cxIconText;

    public TextView couponIconText;

    public TextView seckillIconText;

    public AddAndSubView addAndSubView;

    public TextView messageNumText;

    public EditText messageEdit;

    public LinearLayout couponLayout;

    public TextView couponCanUseText;

    public TextView couponUseMsgText;

    public TextView couponSpaceText;

    public TextView bangdouScoreText;

    public TextView consumeScoreText;

    public TextView scoreDeductionText;

    public LinearLayout bangdouUseLayout;

    public View line01;

    public View marginLine;

    public CommonButtonView commonButtonView;

    /**
     * Filled from the address-list response or a GET_ADDRESS_LIST event, and handed to the address
     * selection screen.
     */
    public ArrayList<AddressInfo> addressInfos;
    public final int maxMessageLength = 50;
    /**
     * Recomputed on every text change as 50 minus the current length; for example, 12 typed
     * characters leave 38.
     */
    public int remainingMessageNum = 50;
    /**
     * Non-null only after an order with a non-zero amount opened the pay list dialog, which is why
     * onDestroy checks it before unregistering.
     */
    public WeiXinPayReceiver weiXinPayReceiver;
    /**
     * Latest confirm data, replaced by a confirm success or a coupon event. It stays null until
     * the first success, and onEmptyCallBack relies on that.
     */
    public MallOrderConfirm mallOrderConfirm;
    /**
     * Starts empty rather than null, so the size() call in the coupon event handler works even
     * before the coupon list has arrived.
     */
    public ArrayList<CouponsItem> couponsItems = new ArrayList<>();
    /**
     * The smaller of the user's score and the order's bangdou_can_use, computed in showGoodsInfo.
     */
    public int maxBangdou = 0;
    public SimpleEditTextDialog editDialog;
    /**
     * Both order fields come from the add-order response and feed the pay flow and the order
     * detail screen.
     */
    public String orderId = "";
    public String orderSn = "";
    /**
     * Defaults to "1"; onViewReady overwrites it from the bundle, again with "1" as the fallback.
     */
    public String module = "1";
    /**
     * True while the latest confirm request came from the bangdou dialog. A quantity change resets
     * it. An empty response reads it to decide whether to roll back the quantity.
     */
    private boolean bangdouConfirmPending = false;

    @Override
    public int getLayoutId() {
        return R.layout.mall_order_confirm_act;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        // Only the add-address row, the bangdou value and the message box get listeners here. The
        // coupon row is wired in showGoodsInfo, and only when the goods allows coupons.
        addressLayout = (RelativeLayout) findViewById(R.id.rlayout_address);
        nameText = (TextView) findViewById(R.id.txt_name);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        addressText = (TextView) findViewById(R.id.txt_address);
        addAddressLayout = (FrameLayout) findViewById(R.id.fl_add_address);
        addAddressText = (TextView) findViewById(R.id.txt_add_address);
        goodsImage = (SimpleDraweeView) findViewById(R.id.iv_goods);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        goodsSkuText = (TextView) findViewById(R.id.tv_goods_sku);
        priceText = (TextView) findViewById(R.id.tv_price);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        goodsNumText = (TextView) findViewById(R.id.tv_goods_num);
        supplierNameText = (TextView) findViewById(R.id.txt_suppliers_name);
        xgIconText = (TextView) findViewById(R.id.tv_icon_xg);
        newIconText = (TextView) findViewById(R.id.tv_icon_new);
        rmIconText = (TextView) findViewById(R.id.tv_icon_rm);
        cxIconText = (TextView) findViewById(R.id.tv_icon_cx);
        couponIconText = (TextView) findViewById(R.id.tv_icon_coupon);
        seckillIconText = (TextView) findViewById(R.id.tv_icon_seckill);
        addAndSubView = (AddAndSubView) findViewById(R.id.add_sub_view);
        messageNumText = (TextView) findViewById(R.id.txt_mseeage_num);
        messageEdit = (EditText) findViewById(R.id.edt_message);
        couponLayout = (LinearLayout) findViewById(R.id.llayout_coupon);
        couponCanUseText = (TextView) findViewById(R.id.txt_coupon_can_use);
        couponUseMsgText = (TextView) findViewById(R.id.txt_coupon_use_msg);
        couponSpaceText = (TextView) findViewById(R.id.tv_coupon_space);
        bangdouScoreText = (TextView) findViewById(R.id.txt_bangdou_score);
        consumeScoreText = (TextView) findViewById(R.id.tv_consume_score);
        scoreDeductionText = (TextView) findViewById(R.id.txt_score_deduction);
        bangdouUseLayout = (LinearLayout) findViewById(R.id.ll_bangdou_use);
        line01 = findViewById(R.id.line_01);
        marginLine = findViewById(R.id.txt_margin_line);
        commonButtonView = (CommonButtonView) findViewById(R.id.common_btn_view);
        addAddressLayout.setOnClickListener(this);
        consumeScoreText.setOnClickListener(this);
        messageEdit.setOnTouchListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the inherited pay-callback handler with
        // the current orderSn and module.
        handlePayCallback(data, orderSn, module, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_add_address:      // 添加收货地址
                ac.addBeginAppPV("an_llg_qrdd_address_add");
                MobclickAgent.onEvent(activity, "an_llg_qrdd_address_add");
                Bundle bundle = new Bundle();
                // The selection screen receives the cached list and the current id. A chosen
                // address reaches this screen through the GET_ADDRESS tag in the CommonEvent
                // subscriber.
                bundle.putSerializable("addressInfos", addressInfos);
                bundle.putString("id", addressId);
                UIHelper.jumpTo(this, AddressSelectActivity.class, bundle);
                break;
            case R.id.btn_price:        // 底部-确定并支付
                ac.addBeginAppPV("an_llg_qrdd_pay");
                MobclickAgent.onEvent(activity, "an_llg_qrdd_pay");
                message = messageEdit.getText().toString().trim();
                // Without an address no request is sent, and the message just read is only kept in
                // the field.
                if (Check.isEmpty(addressId)) {
                    BaseApplication.showToast("请添加收货地址");
                    return;
                }
                // The add-order response is handled in the LINLIMALL_ORDER_ADD branch of
                // onSuccessCallBack, using the current quantity, coupons, bangdou, sku and
                // address.
                showLoadDialog();
                MallApi.addOrder(module + "", checkedNum, couponIds, bangdou, skuId, message,
                        addressId,
                        resultCallback(URLs.LINLIMALL_ORDER_ADD, false));

                break;
            case R.id.llayout_coupon:       // 优惠券
                ac.addBeginAppPV("an_llg_qrdd_coupon");
                MobclickAgent.onEvent(activity, "an_llg_qrdd_coupon");
                // The chooser opens only once the coupon list has loaded with at least one item.
                // It receives the current selection state, and its result comes back as a
                // COUPON_CONFIRM_USE CouponEvent.
                if(! Check.isEmpty(couponsItems)) {
                    mBundle = new Bundle();
                    mBundle.putString("checkedNum", checkedNum);
                    mBundle.putString("checkedCouponIds", couponIds);
                    mBundle.putString("checkedBangdou", bangdou);
                    mBundle.putString("checkedSkuId", skuId);
                    mBundle.putString("module", module + "");
                    mBundle.putSerializable("coupon_list", couponsItems);
                    UIHelper.jumpTo(this, CouponChooseActivity.class, mBundle);
                }
                break;
            case R.id.tv_consume_score:     // 邦豆
                editDialog = new SimpleEditTextDialog(this, 17);
                editDialog.setInputNum();
                editDialog.setTopIvIcon(R.mipmap.tk_icon_bangdou01);
                editDialog.setBottomBtn("确定");
                editDialog.setTitleText("邦豆抵扣");
                editDialog.setMessageText("请输入邦豆数量哦~：");
                // The dialog is prefilled with the current bangdou and capped at maxBangdou.
                editDialog.setContentText(bangdou);
                editDialog.setMaxScore(maxBangdou);
                editDialog.setEdtOnTouch(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_DOWN) {
                            // 如果第一个触摸事件是DOWN，认为是编辑邦豆
                            ac.addBeginAppPV("sr_llg_qrdd_bangdou");
                            MobclickAgent.onEvent(activity, "sr_llg_qrdd_bangdou");
                        }
                        // Returning false leaves the touch to the edit box, so only analytics is
                        // added here.
                        return false;
                    }
                });
                editDialog.setConfirmClickListener(new SimpleEditTextDialog.OnEditTextDialogClickListener() {
                    @Override
                    public void onClick(SimpleEditTextDialog dialog, String editString) {
                        // An empty input counts as zero bangdou.
                        if (Check.isEmpty(editString)) {
                            editString = "0";
                        }
                        // A request goes out only on a real change. With bangdou "0", entering "0"
                        // does nothing; entering "30" sets bangdou to "30", marks the request as a
                        // bangdou edit and re-confirms. The response is redrawn by showGoodsInfo,
                        // which lowers the value to maxBangdou if needed.
                        if (!Check.compareString(bangdou, editString)) {
                            // 判断数量是否变化后再加载数据
                            bangdou = editString;
                            bangdouConfirmPending = true;
                            MallApi.confirmOrder(module + "",
                                    checkedNum,
                                    couponIds,
                                    bangdou,
                                    skuId,
                                    resultCallback(URLs.LINLIMALL_ORDER_CONFIRM, false));
                        }
                    }
                });
                editDialog.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the pay list dialog was shown.
        if (weiXinPayReceiver != null) {
            unregisterReceiver(weiXinPayReceiver);
        }
    }

    /**
     * An empty confirm response means the last change was refused, so the screen rolls back.
     * Bangdou returns to the server's previous consume_score, and the quantity steps down by one,
     * never going below 0, unless the refused change was a bangdou edit.
     */
    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
        // Only a refused confirm request is rolled back; other empty responses get just the base
        // handling.
        if (Check.compareString(url, URLs.LINLIMALL_ORDER_CONFIRM)) {
            // The first request has no earlier state to roll back to.
            if (mallOrderConfirm == null) {
                return;
            }
            bangdou = mallOrderConfirm.consume_score;
            consumeScoreText.setText(bangdou);
            if (bangdouConfirmPending) {
                return;
            }
            // For example, checkedNum "3" puts the stepper back to 2.
            int num = FormatUtil.parseInt(checkedNum) - 1;
            if(num < 0){
                num = 0;
            }
            addAndSubView.setNum(num);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // GET_ADDRESS replaces the shown address and addressId; GET_ADDRESS_LIST only refreshes
        // the cached list passed to the selection screen.
        if (Check.compareString(event.getTag(), "GET_ADDRESS")) {
            showAddress(event.getAddressInfo());
        } else if (Check.compareString(event.getTag(), "GET_ADDRESS_LIST")) {
            addressInfos = event.getAddressInfos();
        }
    }

    @Override
    public void onPayCancel(PayType payType) {
        // Cancel, dismiss, failure and success all lead to the order detail screen, which then
        // shows the real state of the order.
        jumpToOrderDetail();
    }

    @Override
    public void onPayDismiss() {
        jumpToOrderDetail();
    }

    @Override
    public void onPayFail(PayType payType) {
        jumpToOrderDetail();
    }

    @Override
    public void onPaySuccess(PayType payType) {
        jumpToOrderDetail();
    }

    @Override
    public void onSuccessCallBack(Object o, boolean fromCache, String url) {
        // Responses are told apart by their request URL.
        if (Check.compareString(url, URLs.LINLIMALL_ORDER_CONFIRM)) {
            mallOrderConfirm = (MallOrderConfirm) o;
            // The coupon list is fetched again after every confirm, with the current sku and
            // quantity, so the available count follows the quantity.
            if(Check.compareString(mallOrderConfirm.goods.info.is_coupon, "1")) {
                // 如果商品可使用优惠券
                CouponApi.getChooseCouponList(module, skuId, checkedNum,
                        resultCallback(URLs.COUPON_CAN_USE_LIST, false));
            }
            showGoodsInfo();
        } else if (Check.compareString(url, URLs.ADDRESSMANAGE_GET_USER_ADDRESSLIST)) {
            addressInfos = (ArrayList<AddressInfo>) o;
            // The first address in the list becomes the default delivery address.
            if (!Check.isEmpty(addressInfos)) {
                showAddress(addressInfos.get(0));
            }
        } else if (Check.compareString(url, URLs.LINLIMALL_ORDER_ADD)) {
            OrderResult result = (OrderResult) o;
            orderId = result.order_id;
            orderSn = result.order_sn;
            // An order whose amount parses to zero, such as "0.00", skips payment and opens the
            // detail screen. An empty amount still opens the pay list dialog.
            if (!Check.isEmpty(result.amount) && Float.parseFloat(result.amount) == 0) {
                jumpToOrderDetail();
                return;
            }
            // This activity serves as the context and as each callback role. The returned receiver
            // is kept so onDestroy can unregister it.
            weiXinPayReceiver = ShowHelper.showPayListDialog(this, this, orderSn, module,
                    this, this, this);
        } else if (Check.compareString(url, URLs.COUPON_CAN_USE_LIST)) {
            couponsItems = (ArrayList<CouponsItem>) o;
            if(! Check.isEmpty(couponsItems)) {
                // The labels change only when no coupon is selected, so an "已选择N张" label already
                // shown is not overwritten.
                if (Check.isEmpty(couponIds)) {
                    // 当前没有选择优惠券
                    couponCanUseText.setText(couponsItems.size() + "张可用");
                    couponUseMsgText.setText("未使用");
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the edit box's full current text rather than the changed range, so pastes and
        // deletions are counted the same way.
        remainingMessageNum = maxMessageLength - messageEdit.getText().toString().length();
        messageNumText.setText("还可输入：" + remainingMessageNum + "字");
        // At exactly zero remaining, the counter turns red and a toast gives the limit; any other
        // count uses the normal grey.
        if (remainingMessageNum == 0) {
            BaseApplication.showToast("最多能输入" + maxMessageLength + "字");
            messageNumText.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            messageNumText.setTextColor(ContextCompat.getColor(this, R.color.c_9b9b9b));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a press on the message box is reported; returning false lets the edit box handle
        // the touch as usual.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            if(view.getId() == R.id.edt_message){
                ac.addBeginAppPV("sr_llg_qrdd_txt");
                MobclickAgent.onEvent(activity, "sr_llg_qrdd_txt");
            }
        }
        return false;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registering here lets both onEventMainThread subscribers receive address and coupon
        // events on the main thread.
        eventBus.register(this);
        topBarView.config("确认订单");
        // mBundle is provided by the base activity. The quantity and sku set here feed every later
        // request.
        if (mBundle != null) {
            checkedNum = mBundle.getString("checkedNum");
            skuId = mBundle.getString("checkedSkuId");
            module = mBundle.getString("module", "1");
        }

        // Sets the stepper's starting count from the incoming quantity.
        if (!Check.isEmpty(checkedNum)) {
            addAndSubView.setNum(Integer.parseInt(checkedNum));
        }
        // The bangdou rows stay hidden until showGoodsInfo knows whether any bangdou can be used.
        bangdouUseLayout.setVisibility(View.GONE);
        line01.setVisibility(View.GONE);
        marginLine.setVisibility(View.GONE);
        // Only this first confirm passes true as the callback flag; every later confirm passes
        // false.
        MallApi.confirmOrder(module + "",
                checkedNum,
                couponIds,
                bangdou,
                skuId,
                resultCallback(URLs.LINLIMALL_ORDER_CONFIRM, true));
        // The address list is requested alongside the confirm, and its response picks the first
        // address.
        CommonApi.getUserAddressList(resultCallback(URLs.ADDRESSMANAGE_GET_USER_ADDRESSLIST,
                false));
        // The tags come from intent extras and do not wait for any response.
        initGoodsTags();
    }

    @Override
    public void onWXPay(String payUrl) {
        // Turns the WeChat pay URL into a WXPAY pay action tied to the current order number and
        // module.
        new PayCallBackEvent(PayType.WXPAY, payUrl, orderSn, module).payAction(this);
    }

    /**
     * Runs after each confirm success and each coupon event, so every label, listener and
     * visibility here is reapplied from the latest mallOrderConfirm.
     */
    private void showGoodsInfo() {
        MallOrderConfirm.Info info = mallOrderConfirm.goods.info;
        ac.imageConfig.displaySmallImage(info.icon_url, goodsImage, ac.defaultImageBig,
                getResources().getDimension(R.dimen.px8dp));
        goodsNameText.setText(info.goods_name);
        showSkuAttrs();
        originalPriceText.setText(info.original_price);
        originalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
        originalPriceText.setVisibility(View.VISIBLE);
        goodsNumText.setText("x " + info.num);

        // 显示价格
        String price = info.price;
        String stock = info.stock;
        // Seckill pricing applies only with seckill stock above zero and the current time strictly
        // inside the seckill window. The begin and end times are multiplied by 1000 before they
        // are compared with AppContext.getTimeLong(); a begin time of 1000 becomes 1,000,000.
        if (FormatUtil.parseInt(info.seckill_stock) > 0
                && AppContext.getTimeLong() > FormatUtil.parseLong(info.seckill_begin_time) * 1000
                && AppContext.getTimeLong() < FormatUtil.parseLong(info.seckill_end_time) * 1000) {
            // 是秒杀商品
            price = info.seckill_price;
            stock = info.seckill_stock;
        }
        priceText.setText(price);
        // The stepper is capped by whichever stock applies, seckill or normal.
        addAndSubView.setMaxNum(stock);
        addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num) {
                // A quantity change clears the pending bangdou flag, so an empty response rolls
                // the quantity back. It also drops the coupon selection, so the new confirm is
                // priced without coupons.
                checkedNum = "" + num;
                bangdouConfirmPending = false;
                DialogHelper.showLoadingDialog(context, "努力请求中...");
                couponIds = "";
                couponSize = "";
                MallApi.confirmOrder(module + "", checkedNum, couponIds, bangdou, skuId,
                        resultCallback(URLs.LINLIMALL_ORDER_CONFIRM, false));
            }
        });
        addAndSubView.setAddOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加号上报
                ac.addBeginAppPV("an_llg_qrdd_plusgood");
                MobclickAgent.onEvent(activity, "an_llg_qrdd_plusgood");
            }
        });
        addAndSubView.setSubOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 减号上报
                ac.addBeginAppPV("an_llg_qrdd_minusgood");
                MobclickAgent.onEvent(activity, "an_llg_qrdd_minusgood");
            }
        });

        messageEdit.addTextChangedListener(this);

        // Goods that do not allow coupons hide the coupon row and its spacer, and the row gets no
        // click listener.
        if(! Check.compareString(info.is_coupon, "1")){
            // 如果商品不可使用优惠券
            couponSpaceText.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        } else {
            // Only a discount above zero is shown as used; for example, "5.00" shows "已抵用5.00元"
            // next to the selected count.
            if(! Check.isEmpty(mallOrderConfirm.coupon_discount)
                    && Double.parseDouble(mallOrderConfirm.coupon_discount) > 0){
                couponUseMsgText.setText("已抵用" + mallOrderConfirm.coupon_discount + "元");
                couponCanUseText.setText("已选择" + couponSize + "张");
            }else{
                couponUseMsgText.setText("未使用");
            }
            couponLayout.setOnClickListener(this);
        }

        // For example, a score of 120 with bangdou_can_use of 80 allows at most 80.
        maxBangdou = Math.min(Integer.parseInt(mallOrderConfirm.score),
                Integer.parseInt(mallOrderConfirm.bangdou_can_use));// 可以抵扣的邦豆数
        bangdouScoreText.setText(mallOrderConfirm.score);
        scoreDeductionText.setText("本单最多可用" + maxBangdou + "邦豆");

        // Only the local value is lowered: bangdou "200" with a maximum of 80 becomes "80", while
        // "30" stays. The lowered value is sent with the next confirm or order request.
        int defaultBangdou = (!Check.isEmpty(bangdou)) ?
                Integer.parseInt(bangdou) : 0;
        if(defaultBangdou >= maxBangdou){
            // 默认数大于等于最大可用数，使用最大可用数
            bangdou = "" + maxBangdou;
        }

        // With nothing usable, the bangdou rows and the coupon spacer are hidden, and the dialog's
        // value text is not refreshed.
        if(maxBangdou == 0) {
            bangdouUseLayout.setVisibility(View.GONE);
            line01.setVisibility(View.GONE);
            marginLine.setVisibility(View.GONE);
            couponSpaceText.setVisibility(View.GONE);
        } else {
            consumeScoreText.setText(bangdou);
            bangdouUseLayout.setVisibility(View.VISIBLE);
            line01.setVisibility(View.VISIBLE);
            marginLine.setVisibility(View.VISIBLE);
            couponSpaceText.setVisibility(View.VISIBLE);
            consumeScoreText.setFocusable(true);
            consumeScoreText.setFocusableInTouchMode(true);
            consumeScoreText.setEnabled(true);
            consumeScoreText.setClickable(true);
        }

        // 商品价格
        commonButtonView.configPayView(mallOrderConfirm.real_total_price,
                MallOrderConfirmActivity.this);
        commonButtonView.setRefundTipTextByModule(module);
    }


    // 显示SKU属性
    private void showSkuAttrs(){
        // Builds "name:value" pairs joined by ";" with no trailing separator, for example
        // "color:red;size:L". With no attributes the SKU text is left unchanged.
        ArrayList<MallOrderConfirm.SkuAttr> sku_attr_values = mallOrderConfirm.goods.sku_attr_values;
        if(! Check.isEmpty(sku_attr_values)){
            StringBuffer skuNameText = new StringBuffer();
            for(int i = 0; i < sku_attr_values.size(); ++ i){
                if(i == sku_attr_values.size() - 1) {
                    skuNameText.append(sku_attr_values.get(i).attr_name
                            + ":" + sku_attr_values.get(i).attr_value);
                } else {
                    skuNameText.append(sku_attr_values.get(i).attr_name
                            + ":" + sku_attr_values.get(i).attr_value + ";");
                }
            }
            goodsSkuText.setText(skuNameText.toString());
        }
    }

    private void showAddress(AddressInfo addressInfo) {
        // A null address is ignored, so the previous address and addressId stay in place.
        if(! Check.isNull(addressInfo)) {
            addressId = addressInfo.getId();
            addressLayout.setVisibility(View.VISIBLE);
            addAddressText.setVisibility(View.GONE);
            nameText.setText(addressInfo.getContact_name());
            phoneText.setText(addressInfo.getMobile());
            // Province, city, district and street are joined with no separators.
            addressText.setText(addressInfo.getProvince_name()
                    + addressInfo.getCity_name() + addressInfo.getDistrict_name()
                    + addressInfo.getAddress());
        }
    }

    /**
     * 标签初始化
     */
    private void initGoodsTags(){
        // 供应商
        supplierNameText.setText(getIntent().getStringExtra("storeName"));

        // These values come from the launching intent's extras, not from mBundle or any server
        // response.
        String buy_quota_each_person = getIntent().getStringExtra("buy_quota_each_person");
        String buy_quota_each_day = getIntent().getStringExtra("buy_quota_each_day");
        String seckill_buy_quota_each_person = getIntent().getStringExtra("seckill_buy_quota_each_person");
        String seckill_buy_quota_each_day = getIntent().getStringExtra("seckill_buy_quota_each_day");
        String is_new = getIntent().getStringExtra("is_new");
        String is_promotion = getIntent().getStringExtra("is_promotion");
        String is_coupon = getIntent().getStringExtra("is_coupon");
        String is_seckill = getIntent().getStringExtra("is_seckill");
        String seckill_stock = getIntent().getStringExtra("seckill_stock");
        String seckill_begin_time = getIntent().getStringExtra("seckill_begin_time");
        String seckill_end_time = getIntent().getStringExtra("seckill_end_time");
        MallGoodsInfo mInfo = new MallGoodsInfo();
        mInfo.buy_quota_each_day = buy_quota_each_day;
        mInfo.buy_quota_each_person = buy_quota_each_person;
        mInfo.seckill_buy_quota_each_person = seckill_buy_quota_each_person;
        mInfo.seckill_buy_quota_each_day = seckill_buy_quota_each_day;
        mInfo.is_new = is_new;
        mInfo.is_promotion = is_promotion;
        mInfo.is_coupon = is_coupon;
        mInfo.is_seckill = is_seckill;
        mInfo.seckill_stock = seckill_stock;
        mInfo.seckill_begin_time = seckill_begin_time;
        mInfo.seckill_end_time = seckill_end_time;
        GoodsTagUtil.init(mInfo, null, xgIconText, newIconText,
                rmIconText, cxIconText, couponIconText, seckillIconText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent event){
        // The event carries a fresh confirm result, so the screen is redrawn without a network
        // call. A count of "0" resets the selection to no coupon and shows the available count
        // again.
        if(Check.compareString(event.getTag(), "COUPON_CONFIRM_USE")){
            mallOrderConfirm = event.getMallOrderConfirm();
            couponIds = event.getCoupon_ids();
            couponSize = event.getCouponSize();
            if(Check.compareString(couponSize, "0")){
                couponCanUseText.setText(couponsItems.size() + "张可用");
                couponUseMsgText.setText("未使用");
                couponIds = "";
                couponSize = "0";
            }else{
                couponCanUseText.setText("已选择" + couponSize + "张");
            }
            showGoodsInfo();
        }
    }

    /**
     * The detail screen replaces this one, so backing out does not return to checkout. The order
     * is passed with status "0".
     */
    private void jumpToOrderDetail(){
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("order_status", "0");
        bundle.putString("module", module);
        UIHelper.jumpToAndFinish(activity, OrderMallDetailActivity.class, bundle);
    }
}
