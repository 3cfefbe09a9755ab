/*
 * Confirms and places an order for a single goods item bought directly, then hands off to payment.
 * onViewReady reads goods_id and num and wires up the pay dialog, the text watchers, a receiver
 * for WeChat pay broadcasts and the cached address. The list load fetches NewMall/ConfirmOrder,
 * and onSuccessCallBack fills the goods card, the amount and the bangdou cap. submitOrder posts
 * NewMall/AddOrder, and ConfirmOrderCallback stores the returned order number in base_order_sn and
 * gives it to payDialog. Every payment outcome, whether from the receiver or from
 * onActivityResult, ends in getResult, which reports it against that number and opens the order
 * centre.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import java.math.BigDecimal;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.google.gson.JsonParser;
import android.text.TextWatcher;
import android.text.Editable;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.ConfirmOrderList;
import com.lorvatia.net.linlibang.app.bean.ConfirmOrderListReconstruct;
import com.lorvatia.net.linlibang.app.bean.ShoppingAddressInfo;
import com.pay.android.callback.WeiXinPayReceiver;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.PayUtils;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.ShopGoodsView;
import com.lorvatia.net.linlibang.app.widget.PayDialog;
import com.lorvatia.net.linlibang.app.widget.XButton;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 立即购买确认订单
 */
public class ConfirmOrderListActivity extends ReconstructListActivity
        implements WeiXinPayReceiver.OnWXPayReceiveListener, PayUtils.SetResultListener,
        PayDialog.DismissListener {
    /**
     * Goods to buy. It stays null when there are no extras, and is the empty string when the
     * extras lack goods_id.
     */
    private String goodsId;
    /**
     * Quantity as text, sent unchanged with both the confirm request and the add-order request; it
     * is "1" unless the extras give num.
     */
    private String goodsNum = "1";
    private WeiXinPayReceiver payReceiver;
    private PayUtils payUtils;
    /** 收货人信息 */
    @ViewInject(R.id.shopping_address_container) private RelativeLayout addressContainer;
    /** 收货人信息 */
    @ViewInject(R.id.shopping_address_info_container) private RelativeLayout addressInfoLayout;
    /** 收货人姓名 */
    @ViewInject(R.id.shopping_consignee_name_text) private TextView consigneeName;
    /** 收货人电话 */
    @ViewInject(R.id.shopping_consignee_phone_text) private TextView consigneePhone;
    /** 填写收货人信息 */
    @ViewInject(R.id.shopping_address_hint) private TextView addressHint;
    /** 收货地址 */
    @ViewInject(R.id.shopping_consignee_address_text) private TextView addressText;
    /**
     * 商品信息
     */
    @ViewInject(R.id.confirm_order_goods_list) private ConfirmOrderListReconstruct goodsList =
            new ConfirmOrderListReconstruct();
    /** 本订单最多可用邦豆 */
    @ViewInject(R.id.cart_order_available_bean_text) private TextView scoreHint;
    /** 使用的邦豆 */
    @ViewInject(R.id.cart_order_bean_text) EditText scoreInput;
    /*** 可用积分 */
    @ViewInject(R.id.cart_order_bean_own_text) private TextView userScoreText;
    /** 用户留言内容 */
    @ViewInject(R.id.shopping_message_edit) EditText messageInput;
    /** 提交订单 */
    @ViewInject(R.id.cart_order_submit_button) private XButton submitButton;
    /** 实付款 */
    @ViewInject(R.id.cart_order_summery_money_number) TextView amountText;
    @ViewInject(R.id.cart_order_summery_money_text) TextView summaryText;

    /** 商品 */
    @ViewInject(R.id.single_shopping_goods_quatity) private TextView quantityText;
    @ViewInject(R.id.shopping_goods_icon_img) private ImageView goodsIcon;
    @ViewInject(R.id.shopping_goods_name_text) private TextView goodsName;
    @ViewInject(R.id.shopping_goods_limit_tag_text) private TextView limitTag;
    @ViewInject(R.id.shopping_goods_hot_tag_text) private TextView hotTag;
    @ViewInject(R.id.shopping_goods_promotion_tag_text) private TextView promotionTag;
    @ViewInject(R.id.shopping_goods_price_text) private TextView priceText;
    @ViewInject(R.id.shopping_goods_original_price_text) private TextView originalPriceText;
    @ViewInject(R.id.shopping_goods_rating_text) private TextView commentPercentText;
    @ViewInject(R.id.shopping_goods_rating_people_text) private TextView commentCountText;

    /**
     * Last answer from NewMall/ConfirmOrder. It is null until the first load, which
     * ScoreTextWatcher checks before recomputing the amount.
     */
    ConfirmOrderList confirmList;
    /**
     * Most bangdou the user may enter. It is 10 only until onSuccessCallBack sets it to the
     * smaller of the user's score and the order's deduction limit.
     */
    int maxScore = 10;
    private String payType = "11";
    /**
     * Replaced in onViewReady by the address cached for this user, which may be null. A null value
     * means no address, and submitOrder then refuses to send.
     */
    private ShoppingAddressInfo shippingAddress = new ShoppingAddressInfo();

    @Override
    protected void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            goodsId = mBundle.getString("goods_id", "");
            goodsNum = mBundle.getString("num", "1");
        }
        // The dialog is built here but gets an order number only after NewMall/AddOrder succeeds.
        // This activity listens for its dismissal so it can leave for the order centre.
        payDialog = new PayDialog(this, R.style.my_dialog, this);
        payDialog.setOnRefreshListener(this);
        payDialog.setDismissListener(this);
        messageInput.addTextChangedListener(new MessageTextWatcher(this));
        ll_no_data = (LinearLayout) findViewById(R.id.no_data_layout);
        topbar.config("确认订单");
        submitButton.setOnClickListener(this);
        scoreInput.addTextChangedListener(new ScoreTextWatcher(this));
        payUtils = new PayUtils(this, "");
        payUtils.setOnRefreshListener(this);
        addressContainer.setOnClickListener(this);
        // Address cached per user under "goodsAddress" plus the user id; the cast expects the
        // stored object to be a ShoppingAddressInfo.
        shippingAddress =
                (ShoppingAddressInfo) ac.readObject("goodsAddress" + ac.userId);
        // WeChat pay results arrive as broadcasts with this action and are handled in
        // onWXPayReceive. The receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("WEI_XI_PAY_CALLBACK");
        payReceiver = new WeiXinPayReceiver();
        payReceiver.setOnWXPayReceiveListener(this);
        registerReceiver(payReceiver, filter);
        showAddress();
    }

    private void showAddress() {
        // With no cached address nothing changes, so the views stay as the layout sets them.
        if (shippingAddress == null) {
        } else {
            addressInfoLayout.setVisibility(View.VISIBLE);
            addressHint.setVisibility(View.GONE);
            consigneeName.setText(shippingAddress.getName());
            consigneePhone.setText(shippingAddress.getPhone());
            addressText.setText("收货地址:  " + shippingAddress.getProvince()
                    + " " + shippingAddress.getCity() + " "
                    + shippingAddress.getDistrict() + " "
                    + shippingAddress.getAddress());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.linli_shopping_orderlist;
    }

    @Override
    protected void configListView() {
        // Only one goods item is shown, so paging and pull-down refresh are off.
        listView.isEnabledLoadingMore(false);
        listView.isEnabledPullDownRefresh(false);
    }

    @Override
    protected void onGetRequestParms(RequestParams params) {
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("estate_id", ac.estateId);
        params.addBodyParameter("goods_id", goodsId);
        params.addBodyParameter("num", goodsNum);
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        return new BaseListAdapter(listView, this, goodsList, ShopGoodsView.class);
    }

    @Override
    protected String onGetDataUrl() {
        return Func.getApiUrl("NewMall/ConfirmOrder", params);
    }

    @Override
    protected void onSuccessCallBack(String result, boolean isRepeat) throws AppException {
        confirmList = ConfirmOrderList.parse(result);
        // On a refusal, the server's msg appears both in the placeholder and as a toast, and
        // maxScore keeps its earlier value.
        if (confirmList.isOK()) {
            ll_no_data.setVisibility(View.INVISIBLE);
            amountText.setText(confirmList.getData().getAmount());
            scoreHint.setText("本单最多可用" + confirmList.getData().getScore_deduction() + "邦豆");
            userScoreText.setText(ac.user.getData().getScore());
            // Both strings must parse as int. For example, 350 owned and 200 allowed give a cap of
            // 200, while 80 owned and 200 allowed give 80.
            maxScore = Integer.parseInt(ac.user.getData().getScore()) < Integer.parseInt(confirmList
                    .getData().getScore_deduction()) ? Integer.parseInt(ac.user.getData().getScore()) :
                    Integer.parseInt(confirmList
                            .getData().getScore_deduction());
            showGoodsInfo(confirmList);
        } else {
            no_data_msg.setText(confirmList.msg);
            AppContext.showToast(confirmList.msg);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void showGoodsInfo(ConfirmOrderList confirmList) {
        // An empty icon URL leaves goodsIcon as it is instead of loading an image.
        if (!Func.isEmpty(confirmList.getData().getGoods().getIcon())) {
            ac.imageLoader.displayImage(confirmList.getData()
                    .getGoods().getIcon(), goodsIcon, ac.optionsBig);
        }
        goodsName.setText(confirmList.getData().getGoods().getName());
        // Each tag shows only when Func.compareString matches its flag with "1"; any other value,
        // including an empty one, hides it.
        if (Func.compareString(confirmList.getData().getGoods().getIs_limit(), "1")) {
            limitTag.setVisibility(View.VISIBLE);
        } else {
            limitTag.setVisibility(View.GONE);
        }
        if (Func.compareString(confirmList.getData().getGoods().getIs_hot(), "1")) {
            hotTag.setVisibility(View.VISIBLE);
        } else {
            hotTag.setVisibility(View.GONE);
        }
        if (Func.compareString(confirmList.getData().getGoods()
                .getIs_promotion(), "1")) {
            promotionTag.setVisibility(View.VISIBLE);
        } else {
            promotionTag.setVisibility(View.GONE);
        }
        priceText.setText("" + confirmList.getData().getGoods().getPrice());
        originalPriceText
                .setText("" + confirmList.getData().getGoods().getOriginal_price());
        originalPriceText.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);
        String percent;
        // An empty rating shows "暂无" and an empty count shows "0", so both views always get text.
        if (Func.isEmpty(confirmList.getData().getGoods()
                .getGoos_comment_precent())) {
            percent = "暂无";
        } else {
            percent = confirmList.getData().getGoods()
                    .getGoos_comment_precent();
        }
        commentPercentText.setText(percent);
        String commentCount;
        if (Func.isEmpty(confirmList.getData().getGoods()
                .getComment_count())) {
            commentCount = "0";
        } else {
            commentCount = confirmList.getData().getGoods()
                    .getComment_count();
        }
        commentCountText.setText("(" + commentCount + "人)");
        quantityText.setText("x " + confirmList.getData().getGoods().getNum());
        quantityText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This method handles two separate results: a pay_result extra, and the address returned
        // by LinliShopAddressActivity.
        if (data != null) {
            if (data.hasExtra("pay_result")) {
                String payResult = data.getExtras().getString("pay_result");
                String resultInfo = payResult;
                // success, fail and cancel map to the same codes 2, 3 and 4 that onWXPayReceive
                // uses. Any other non-empty value is only shown as a toast without calling
                // getResult, and an empty one is ignored.
                if (Func.isEmpty(payResult)) {
                    return;
                }
                if (payResult.equalsIgnoreCase("success")) {
                    resultInfo = "支付成功！";
                    getResult("2");
                } else if (payResult.equalsIgnoreCase("fail")) {
                    getResult("3");
                    resultInfo = "支付失败！";
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    resultInfo = "用户取消了支付";
                    getResult("4");
                }
                AppContext.showToast(resultInfo);
            }
            // Only an answer to request 108, the one opened from the address container, that
            // carries result code 107 replaces the address. A null address in that answer hides
            // the details and shows the hint again.
            if (resultCode == 107 && requestCode == 108) {
                shippingAddress = (ShoppingAddressInfo) data.getExtras().getSerializable("address");
                if (shippingAddress == null) {
                    addressInfoLayout.setVisibility(View.INVISIBLE);
                    addressHint.setVisibility(View.VISIBLE);
                } else {
                    addressInfoLayout.setVisibility(View.VISIBLE);
                    addressHint.setVisibility(View.GONE);
                    consigneeName.setText(shippingAddress.getName());
                    consigneePhone.setText(shippingAddress.getPhone());
                    addressText.setText("收货地址:  " + shippingAddress.getProvince()
                            + " " + shippingAddress.getCity() + " "
                            + shippingAddress.getDistrict() + " "
                            + shippingAddress.getAddress());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the address picker with request code 108, which onActivityResult checks.
            case R.id.shopping_address_container:
                UIHelper.jumpToForResult(this, LinliShopAddressActivity.class, 108);
                break;
            case R.id.cart_order_submit_button:
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        MobclickAgent.onEvent(actvity, "llg_gmy_qrgm"); //自定义事件
        // Province, city and district ids are all required. A missing address or any empty id
        // stops the order here with a toast.
        if (shippingAddress == null
                || Func.isHasOneEmpty(shippingAddress.getProvinceId(),
                shippingAddress.getCityId(), shippingAddress.getDistrictId())) {
            AppContext.showToast("请完善收货地址");
        } else {
            // A fresh RequestParams keeps the fields of the confirm request from being sent again
            // by accident.
            params = new RequestParams();
            params.addBodyParameter("user_id", ac.userId);
            params.addBodyParameter("estate_id", ac.estateId);
            params.addBodyParameter("goods_id", goodsId);
            params.addBodyParameter("num", goodsNum);
            params.addBodyParameter("message", "" + messageInput.getText().toString());
            // Name and phone come from the views filled by showAddress or onActivityResult, while
            // the area ids and street come from shippingAddress.
            params.addBodyParameter("consignee_name", "" + consigneeName.getText().toString());
            params.addBodyParameter("consignee_phone", "" + consigneePhone.getText().toString());
            params.addBodyParameter("province", shippingAddress.getProvinceId());
            params.addBodyParameter("city", shippingAddress.getCityId());
            params.addBodyParameter("district", shippingAddress.getDistrictId());
            params.addBodyParameter("address", shippingAddress.getAddress());
            // The typed bangdou text is sent as is, and is empty when nothing was entered.
            // ScoreTextWatcher has already capped it at maxScore.
            params.addBodyParameter("consume_score", "" + scoreInput.getText().toString());
            ac.httpUtils.send(POST, Func.getApiUrl("NewMall/AddOrder",
                    params), params, new ConfirmOrderCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onViewReady, but only if one was created.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }

    @Override
    public void onWXPayReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra defaults to 1, which falls to the failure branch, as does any code other
        // than 0, -1 and -2.
        switch (intent.getIntExtra("WEI_XI_PAY_CALLBACK_KEY", 1)) {
            case 0:// 支付成功;
                AppContext.showToast("支付成功");
                getResult("2");
                break;
            case -1:// 支付失败
                AppContext.showToast("支付失败");
                getResult("3");
                break;
            case -2:// 支付取消
                AppContext.showToast("支付取消");
                getResult("4");
                break;
            default:
                AppContext.showToast("支付失败");
                getResult("3");
                break;
        }
    }

    @Override
    public void getResult(String result) {
        // Both payment paths end here with 2, 3 or 4. The code is reported against the
        // base_order_sn set by ConfirmOrderCallback, then the order centre opens and this screen
        // finishes, whatever the outcome.
        notifyPayResult(result, base_order_sn);
        UIHelper.jumpToAndFinish(this, LinlishopOrderCenter.class);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Result code 100 is set every time the screen stops, not only when it is left.
        setResult(100);
    }

    @Override
    public void dismissed() {
        // Closing the pay dialog also ends this screen and opens the order centre.
        UIHelper.jumpToAndFinish(this, LinlishopOrderCenter.class);
    }

    /** The order is made: its number goes to the pay dialog, which opens; a refusal shows the server's message. */
    static class ConfirmOrderCallback extends AnswerCallBack {
        final ConfirmOrderListActivity activity;

        ConfirmOrderCallback(ConfirmOrderListActivity activity) {
            super(activity, true);
            this.activity = activity;
        }

        @Override
        protected void onAnswer(String json) throws AppException {
            	// The answer is parsed twice: Result gives the status and message, and JsonParser
            	// reads data as a plain string.
            	Result result = Result.parse(json);
            	if (result.isOK()) {
            		// the answer's data is the new order's number
            		activity.base_order_sn = new JsonParser().parse(json).getAsJsonObject().get("data").getAsString();
            		// The dialog receiving the number is the one built in onViewReady.
            		activity.payDialog.setOrderSn(activity.base_order_sn);
            	} else {
            		AppContext.showToast(result.msg);
            	}
        }
    }

    /** The message keeps to 50 characters. */
    static class MessageTextWatcher implements TextWatcher {
        final ConfirmOrderListActivity activity;

        MessageTextWatcher(ConfirmOrderListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Deleting inside afterTextChanged fires the watcher again, and that second pass sees
            // exactly 50 characters and stops. For example, pasting 60 characters keeps the first
            // 50.
            if (s.length() > 50) {
                s.delete(50, s.length());
            }
        }
    }

    /**
     * The bangdou to use keep to the most this order and the user allow (100 bangdou a yuan); the
     * amount to pay follows.
     */
    static class ScoreTextWatcher implements TextWatcher {
        final ConfirmOrderListActivity activity;

        ScoreTextWatcher(ConfirmOrderListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field counts as 0; otherwise the text must be digits that parseLong
            // accepts.
            long score = s.length() == 0 ? 0 : Long.parseLong(s.toString());
            // Above the cap, the field is rewritten to maxScore and the cursor moves to its end.
            // That setText fires this watcher again with a value equal to the cap, and that pass
            // recomputes the amount, so this pass returns. For example, with maxScore 200, typing
            // 250 leaves 200.
            if (score > activity.maxScore) {
                AppContext.showToast("本单最多可用" + activity.maxScore + "邦豆");
                activity.scoreInput.setText(String.valueOf(activity.maxScore));
                activity.scoreInput.setSelection(activity.scoreInput.length());
                return;
            }
            // The amount is recomputed only after a load with a non-empty amount; before that,
            // only the cap applies.
            if (activity.confirmList != null && !Func.isEmpty(activity.confirmList.getData().getAmount())) {
                // Amount minus the score moved two decimal places left, floored at zero and
                // rounded half up to two places. For example, "25.00" with 150 bangdou gives 25.00
                // - 1.50 = 23.50, and 3000 against "10.00" gives 0.00.
                BigDecimal pay = new BigDecimal(activity.confirmList.getData().getAmount())
                        .subtract(BigDecimal.valueOf(score).movePointLeft(2));
                activity.amountText.setText(pay.max(BigDecimal.ZERO).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        }
    }
}
