/*
 * Confirms and submits an order for one SKU. On start it asks for the order preview and the user's
 * address list; both answers, and all later ones, arrive in onSuccessCallBack, which tells them
 * apart by request URL. Submitting sends the SKU, any chosen coupons, the trimmed message and the
 * address. A zero amount goes straight to the order detail screen; otherwise a pay-method dialog
 * opens, and every pay outcome also ends in initLoading. Address and coupon choices made on other
 * screens come back as EventBus events that update addressId, couponIds and the preview.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linlidaojia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.CouponApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.OrderResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.AddressSelectActivity;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponChooseActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.dialog.PayListDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinlidaojiaConfirmOrderActivity extends AppBaseActivity implements TextWatcher, WeiXinPayCallBack, PayCallBack, PayListDialog.OnDismissPayDialog {
    /**
     * Set when the pay dialog opens; onDestroy unregisters it only if it was set.
     */
    public WeiXinPayReceiver payReceiver;
    public SimpleDraweeView goodsImage;
    public TextView packageNameText, briefText, priceText;
    public RelativeLayout addressLayout;
    public TextView nameText, phoneText, addressText;
    public EditText messageEdit; //留言
    public TextView messageNumText;
    public View couponLayout;
    public TextView couponCanUseText;
    public TextView couponUseMsgText;
    public FrameLayout addAddressLayout;
    public TextView addAddressText;
    public CommonButtonView payButtonView;
    public TextView skuText;

    public List<AddressInfo> addressInfos;
    public MallOrderConfirm orderConfirm;

    public final int maxMessageLength = 50;
    /**
     * Empty means no address is chosen yet, and the pay button refuses to submit until showAddress
     * fills it.
     */
    public String addressId = "";
    public int remainingChars = maxMessageLength;
    public String skuId = "";
    /**
     * Sent with both the confirm and the add-order requests; starts empty and is replaced when a
     * CouponEvent confirms a choice.
     */
    public String couponIds = "";
    /**
     * Starts as an empty list so the coupon click check and the count text work before the coupon
     * list loads.
     */
    public ArrayList<CouponsItem> coupons = new ArrayList<>();
    public String couponSize = "";

    /**
     * Filled by the add-order response: orderId opens the detail screen, and orderSn goes to the
     * pay callbacks.
     */
    public String orderId = "";
    public String orderSn = "";

    @Override
    public int getLayoutId() {
        return R.layout.linlidaojia_confirm_order;
    }

    @Override
    public void assignViews() {
        couponCanUseText = (TextView) findViewById(R.id.txt_coupon_can_use);
        couponUseMsgText = (TextView) findViewById(R.id.txt_coupon_use_msg);
        messageNumText = (TextView) findViewById(R.id.txt_mseeage_num);
        addAddressLayout = (FrameLayout) findViewById(R.id.fl_add_address);

        messageEdit = (EditText) findViewById(R.id.edt_message);

        goodsImage = (SimpleDraweeView) findViewById(R.id.image);
        packageNameText = (TextView) findViewById(R.id.txt_package_name);
        briefText = (TextView) findViewById(R.id.txt_brief);
        priceText = (TextView) findViewById(R.id.txt_price);

        addressLayout = (RelativeLayout) findViewById(R.id.rlayout_address);
        nameText = (TextView) findViewById(R.id.txt_name);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        addressText = (TextView) findViewById(R.id.txt_address);
        addAddressText = (TextView) findViewById(R.id.txt_add_address);

        skuText = (TextView) findViewById(R.id.tv_goods_sku);

        couponLayout = findViewById(R.id.llayout_coupon);
        payButtonView = (CommonButtonView) findViewById(R.id.common_btn_view);

        messageEdit.addTextChangedListener(this);
        couponLayout.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its requestCode, is passed to the inherited pay handler
        // with the current orderSn and module "2".
        handlePayCallback(data, orderSn, "2", this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_add_address: //设置地址
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressInfos", (Serializable) addressInfos);
                // Passes the current id so the selection screen gets the address already shown.
                bundle.putString("id", addressId);
                UIHelper.jumpTo(this, AddressSelectActivity.class, bundle);
                break;
            // No listener for btn_price is set in assignViews; this class is passed as listener to
            // payButtonView.configPayView.
            case R.id.btn_price:
                ac.addBeginAppPV("an_lldj_water_js");
                MobclickAgent.onEvent(activity, "an_lldj_water_js");
                if (Check.isEmpty(addressId)) {
                    BaseApplication.showToast("请添加收货地址");
                    return;
                }
                showLoadDialog();
                // Uses the same first arguments as the confirm request and adds the trimmed
                // message and the address. The reply is handled under LINLIMALL_ORDER_ADD.
                MallApi.addOrder("2", "1", couponIds, "0", skuId, messageEdit.getText().toString().trim(), addressId, resultCallback(URLs.LINLIMALL_ORDER_ADD, false));
                break;
            case R.id.llayout_coupon: //优惠券
                if (!Check.isEmpty(coupons)) {
                    // Replaces the launch bundle. This is harmless because skuId was already read
                    // from it in onViewReady.
                    mBundle = new Bundle();
                    mBundle.putString("checkedNum", "1");
                    mBundle.putString("checkedCouponIds", couponIds);
                    mBundle.putString("checkedBangdou", "0");
                    mBundle.putString("checkedSkuId", skuId);
                    mBundle.putString("module", "2");
                    mBundle.putSerializable("coupon_list", coupons);
                    UIHelper.jumpTo(this, CouponChooseActivity.class, mBundle);
                }
                break;
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            // If the bundle has no "checkedSkuId", skuId becomes null and is sent that way.
            skuId = mBundle.getString("checkedSkuId");
        }
        topBarView.config("确认订单");
        // Registration lets the two onEventMainThread handlers receive address and coupon results
        // from other screens.
        eventBus.register(this);
        MallApi.confirmOrder("2", "1", couponIds, "0", skuId, resultCallback(URLs.LINLIMALL_ORDER_CONFIRM, true));
        // Runs alongside the confirm request; whichever reply comes first, each is handled on its
        // own branch.
        CommonApi.getUserAddressList(resultCallback(URLs.ADDRESSMANAGE_GET_USER_ADDRESSLIST, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payReceiver != null)
            unregisterReceiver(payReceiver);
    }

    @Override
    public void onSuccessCallBack(Object bean, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.ADDRESSMANAGE_GET_USER_ADDRESSLIST)) {
            addressInfos = (ArrayList<AddressInfo>) bean;
            if (!Check.isEmpty(addressInfos)) {
                // The first address in the list is shown as the default until the user picks
                // another.
                showAddress(addressInfos.get(0));
            }
        } else if (Check.compareString(url, URLs.LINLIMALL_ORDER_CONFIRM)) {
            orderConfirm = (MallOrderConfirm) bean;
            // The coupon list is fetched only when the goods allow coupons ("1"); otherwise both
            // coupon views are hidden.
            if (Check.compareString(orderConfirm.goods.info.is_coupon, "1")) {//默认可使用则调取优惠券数据
                CouponApi.getChooseCouponList("2", skuId, "1", resultCallback(URLs.COUPON_CAN_USE_LIST, false));
            } else {
                couponCanUseText.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
            }
            showGoodsInfo();
        } else if (Check.compareString(url, URLs.LINLIMALL_ORDER_ADD)) {
            OrderResult orderResult = (OrderResult) bean;
            orderId = orderResult.order_id;
            orderSn = orderResult.order_sn;
            // An amount that parses to zero, e.g. "0.00", skips payment and opens the detail
            // screen. An empty amount falls to the pay dialog.
            if(!Check.isEmpty(orderResult.amount) && Float.parseFloat(orderResult.amount) == 0){
                initLoading();
            }else{
                // The returned receiver is kept so onDestroy can unregister it.
                payReceiver = ShowHelper.showPayListDialog(this, this, orderSn, "2", this, this, this);
            }
        } else if (Check.compareString(url, URLs.COUPON_CAN_USE_LIST)) {
            coupons = (ArrayList<CouponsItem>) bean;
            if (!Check.isEmpty(coupons)) {
                // E.g. three usable coupons show "3张可用". An empty list leaves the text as it was.
                couponCanUseText.setText(coupons.size() + "张可用");
            }

        }
    }

    private void showAddress(AddressInfo addressInfo) {
        if (!Check.isNull(addressInfo)) {
            this.addressId = addressInfo.getId();
            addressLayout.setVisibility(View.VISIBLE);
            addAddressText.setVisibility(View.GONE);
            nameText.setText(addressInfo.getContact_name());
            phoneText.setText(addressInfo.getMobile());
            // The parts are joined with no separator, e.g. province + city + district + street.
            addressText.setText(addressInfo.getProvince_name() + addressInfo.getCity_name() + addressInfo.getDistrict_name() + addressInfo.getAddress());
        }

    }

    private void showGoodsInfo() {
        final MallOrderConfirm.Info goods = orderConfirm.goods.info;

        ac.imageConfig.displaySmallImage(goods.icon_url, goodsImage, ac.defaultImageBig, getResources().getDimension(R.dimen.px8dp));
        packageNameText.setText(goods.goods_name);
        briefText.setText(goods.description);
        priceText.setText(goods.price);

        showSkuAttrs();
        // Shows real_total_price, the total after discounts, on the pay button, and gives the
        // button this class as its click listener.
        payButtonView.configPayView(orderConfirm.real_total_price, LinlidaojiaConfirmOrderActivity.this);
        payButtonView.setRefundTipTextByModule("2");

        //是否可以使用优惠券
        if (!Check.compareString(goods.is_coupon, "1")) {
            couponLayout.setVisibility(View.GONE);
        } else {
            // E.g. coupon_discount "5.00" shows "已抵用5.00元". An empty value or "0" shows "未使用".
            if (!Check.isEmpty(orderConfirm.coupon_discount) && Double.parseDouble(orderConfirm.coupon_discount) > 0) {
                couponUseMsgText.setText("已抵用" + orderConfirm.coupon_discount + "元");
            } else {
                couponUseMsgText.setText("未使用");
            }
            couponLayout.setOnClickListener(this);
        }
    }

    private void showSkuAttrs() {
        ArrayList<MallOrderConfirm.SkuAttr> skuAttrs = orderConfirm.goods.sku_attr_values;
        if (!Check.isEmpty(skuAttrs)) {
            StringBuffer sb = new StringBuffer();
            // Pairs are joined with ";" and no trailing one, e.g. 颜色:红 and 尺寸:L give "颜色:红;尺寸:L".
            // An empty list leaves skuText unchanged.
            for (int i = 0; i < skuAttrs.size(); i++) {
                if (i == skuAttrs.size() - 1) {
                    sb.append(skuAttrs.get(i).attr_name + ":" + skuAttrs.get(i).attr_value);
                } else {
                    sb.append(skuAttrs.get(i).attr_name + ":" + skuAttrs.get(i).attr_value + ";");
                }
            }
            skuText.setText(sb.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts in UTF-16 characters from the whole field. E.g. 12 typed characters give 38
        // remaining.
        remainingChars = maxMessageLength - messageEdit.getText().toString().length();
        messageNumText.setText("还可输入：" + remainingChars + "字");
        // The counter turns red when the remaining count is zero and grey otherwise.
        if (remainingChars == 0)
            messageNumText.setTextColor(ContextCompat.getColor(this, R.color.red));
        else
            messageNumText.setTextColor(ContextCompat.getColor(this, R.color.c_9b9b9b));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPayFail(PayType payTypeEvent) {
        // Failure, success, cancel and dismiss all go to the order detail screen, so the order is
        // never submitted twice from here.
        initLoading();
    }

    @Override
    public void onPaySuccess(PayType payTypeEvent) {
        initLoading();
    }

    @Override
    public void onPayCancel(PayType payTypeEvent) {
        initLoading();
    }

    @Override
    public void onPayDismiss() {
        initLoading();
    }

    /**
     * 跳转到订单详情页并关闭当前页
     */
    private void initLoading() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        // Sent as the string "0".
        bundle.putString("order_status", 0 + "");
        // This screen is closed, so going back does not return to a confirm page for an order that
        // already exists.
        UIHelper.jumpToAndFinish(activity, LinlidaojiaOrderDetailActivity.class, bundle);
    }

    @Override
    public void onWXPay(String orderNo) {
        // Wraps the WeChat order number with this screen's orderSn and module "2" and hands it to
        // the pay flow.
        new PayCallBackEvent(PayType.WXPAY, orderNo, orderSn, "2").payAction(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // "GET_ADDRESS" shows the chosen address and sets addressId. "GET_ADDRESS_LIST" only
        // refreshes the cached list passed to the next selection screen.
        if (Check.compareString(event.getTag(), "GET_ADDRESS")) {
            showAddress(event.getAddressInfo());
        } else if (Check.compareString(event.getTag(), "GET_ADDRESS_LIST")) {
            addressInfos = event.getAddressInfos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent event) {
        if (Check.compareString(event.getTag(), "COUPON_CONFIRM_USE")) {
            // The event's preview replaces the current one. A null preview only resets the count
            // text, and couponIds keeps its old value.
            orderConfirm = event.getMallOrderConfirm();
            if (orderConfirm == null) {
                couponCanUseText.setText(coupons.size() + "张可用");
            } else {
                // These ids go into the next addOrder request and the next coupon chooser.
                couponIds = event.getCoupon_ids();
                couponSize = event.getCouponSize();
                couponCanUseText.setText("已选择" + couponSize + "张");
                showGoodsInfo();
            }
        }
    }
}
