/*
 * Shows one home-delivery (water) order and lets the user pay for it, cancel it, delete it, book a
 * delivery or view the delivery history. onViewReady reads the order id from the bundle, puts the
 * order header above the goods list and requests the order detail. The reply reaches
 * onSuccessCallBack, and showOrderDetail then fills the header and labels the buttons by status.
 * For most statuses it also requests share info, whose reply runs initLoading to show an optional
 * floating coupon image. That image fades while the user drags the list and turns opaque again on
 * finger-up. A payment result reloads the detail, and a cancel or delete event for this order
 * closes the screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linlidaojia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DialogUtils;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.common.WindowManagerViewControlUtil;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.LinlidaojiaApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.ConsumeShare;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.adapter.MallGoodsListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.ConsumeShareDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.WaterGoodsDialog;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.lorvatia.net.linlibang.app.ui.view.ConsumeRecommendView;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */
public class LinlidaojiaOrderDetailActivity extends AppBaseActivity implements WeiXinPayCallBack, PayCallBack {
    //ListView + 布局
    public ListView listView;
    /**
     * Header inflated from linlidaojia_order_detail_view; every widget bound in bindViews lives
     * inside it, not in the activity layout.
     */
    public View view;
    /**
     * Rows below the header; it is notified after each order detail reply.
     */
    public BaseViewAdapter adapter;

    public ImageView iconImage;
    public TextView orderIdText;
    public TextView orderIdLiteText; //申请退款后显示的订单号
    public TextView orderDateText;
    public TextView payStatusText;
    public CommonButtonView buttonView;  //按钮布局
    public RelativeLayout messageLayout;  //留言布局
    public TextView messageText;  //留言内容
    public TextView contactNameText;
    public TextView phoneText;
    public TextView addressText;
    public RelativeLayout couponLayout;
    public TextView couponPriceText;
    public SimpleDraweeView goodsImage;
    public TextView packageNameText;
    public TextView briefText;
    public TextView skuText; //sku
    public TextView priceText;
    public TextView totalPriceText;
    public TextView realPriceText;
    public ConsumeRecommendView consumeRecommendView;
    public ImageView sendCouponImage; //悬浮窗口image

    /**
     * Latest order detail reply; null until the first LINLIMALL_ORDER_DETAIL success and replaced
     * on each reload, such as after payment.
     */
    public OrderMallInfo orderInfo;
    /**
     * Created in onViewReady; the touch handler, the scroll listeners, initLoading and onDestroy
     * all use this one instance.
     */
    public WindowManagerViewControlUtil windowViewControl;  //悬浮窗口控制
    /**
     * Non-null only once the pay list dialog has been opened; onDestroy unregisters it.
     */
    public WeiXinPayReceiver payReceiver;
    /**
     * Stays null unless initLoading gets as far as controlView.
     */
    public View consumeShareView;  //分享悬浮窗口的view

    public String orderId; //订单id
    /**
     * Taken from the bundle, or "0" when missing or empty; it is only forwarded in the pay-success
     * event, while buttons follow orderInfo.status.
     */
    public String orderStatus = "";  //订单状态
    /**
     * The same type "2" goes to the pay dialog, the pay callbacks, the share request and the share
     * dialog.
     */
    public String orderType = "2";
    public ConsumeShare consumeShare;
    /**
     * Set in dispatchTouchEvent; the scroll listeners dim the floating view only while this is
     * true, so scrolling that goes on after the finger lifts leaves it opaque.
     */
    public boolean isTouching = false;  //是否正在触摸屏幕


    @Override
    public int getLayoutId() {
        return R.layout.linlidaojia_order_detail;
    }

    @Override
    public void assignViews() {
        listView = findViewById(R.id.list_view);
        buttonView = findViewById(R.id.common_btn_view);
        sendCouponImage = findViewById(R.id.iv_send_coupon);
    }

    /**
     * Runs before any child view sees the touch, so the flag follows the finger even when the list
     * consumes the event; ACTION_CANCEL and other actions fall to default and change nothing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                // Restores the full opacity that the scroll listeners lowered to 0.2.
                windowViewControl.configViewAlpha(1.0f);
                break;
            default:
                break;
        }

        // The method only watches touches; normal dispatch still happens.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the returned data, with the order number and type, to the inherited pay-result
        // handling; orderInfo must already be loaded.
        handlePayCallback(data, orderInfo.order_sn, orderType, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Actions are chosen by the button's visible text, because showOrderDetail puts different
        // labels on the same buttons per status; for example status "4" puts "送水记录" on the big
        // button and status "2" puts it on the small one.
        switch (v.getId()) {
            case R.id.btn_big:
                Button bigBtn = (Button) v;
                String bigBtnStr = bigBtn.getText().toString();
                if (Check.compareString(bigBtnStr, "立即支付")) {
                    //立即支付
                    payReceiver = ShowHelper.showPayListDialog(this, this, orderInfo.order_sn, orderType, this, this);
                } else if (Check.compareString(bigBtnStr, "预定送水")) {
                    //送水
                    WaterGoodsDialog dialog = new WaterGoodsDialog(this);
                    // The dialog is configured with the current order before it is shown.
                    dialog.config(orderInfo);
                    dialog.show();
                    dialog.setOnWaterGoodsDialogClickListener(new WaterGoodsDialog.OnWaterGoodsDialogClickListener() {
                        @Override
                        public void onClick(WaterGoodsDialog dialog, ArrayList<OrderMallInfo.GoodsInfo> str) {
                            // Sends the chosen goods under orderInfo.order_id; onSuccessCallBack
                            // has no branch for DELIVER_ADD_ORDER, so the reply changes nothing on
                            // this screen.
                            LinlidaojiaApi.addDeliverOrder(orderInfo.order_id, str, resultCallback(URLs.DELIVER_ADD_ORDER, true));
                        }
                    });
                } else if (Check.compareString(bigBtnStr, "送水记录")) {
                    //送水记录
                    Bundle bundle = new Bundle();
                    // The history screen receives the bundle id under the key "order_id".
                    bundle.putString("order_id", orderId);
                    UIHelper.jumpTo(this, LinlidaojiaWaterHistroyActivity.class, bundle);
                }
                break;
            // Both ids share the small-button handling and are told apart by label only.
            case R.id.btn_one:
            case R.id.btn_small:
                Button smallBtn = (Button) v;
                String smallBtnStr = smallBtn.getText().toString();
                if (Check.compareString(smallBtnStr, "取消订单")) {
                    //取消订单
                    DialogHelper.showDialog1(context, "真的要取消订单吗？", "我再想想", "坚持取消", null,
                            new BaseDialog.OnBaseDialogClickListener() {
                                @Override
                                public void onClick(BaseDialog dialog) {
                                    // The dialog closes as soon as the request is sent; closing
                                    // this screen is left to onEventMainThread.
                                    MallApi.orderAction("2", context, URLs.LINLIMALL_ORDER_CANCEL, orderId);
                                    dialog.dismissWithAnimation();
                                }
                            });
                } else if (Check.compareString(smallBtnStr, "删除订单")) {
                    //删除订单
                    DialogHelper.showDialog1(context, "真的要删除订单吗？", "我再想想", "坚持删除", null,
                            new BaseDialog.OnBaseDialogClickListener() {
                                @Override
                                public void onClick(BaseDialog dialog) {
                                    MallApi.orderAction("2", context, URLs.LINLIMALL_ORDER_DELETE, orderId);
                                    dialog.dismissWithAnimation();
                                }
                            });
                } else if (Check.compareString(smallBtnStr, "送水记录")) {
                    //送水记录
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderId);
                    UIHelper.jumpTo(this, LinlidaojiaWaterHistroyActivity.class, bundle);
                }
                break;
            // The dialog and the call both read orderInfo.extra_info.contact_phone, so they need a
            // loaded order with extra info.
            case R.id.btn_three:
                //送水
                DialogHelper.showDialog2(
                        activity,
                        "送水说明",
                        "如您需要送水，请拨打送水电话，并与客服人员说明订单编号。感谢您的支持",
                        "送水电话:  " + orderInfo.extra_info.contact_phone,
                        "取消",
                        "立即拨打", false, 3, null, new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog) {
                                ShowHelper.sendPhone(activity, orderInfo.extra_info.contact_phone);  //拨打电话
                                dialog.dismissWithAnimation();
                            }
                        }
                );
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        // Only cancel and delete tags matter; other events, including this screen's own
        // pay-success post, are ignored.
        if (event.getTag().equals("MALL_CANCEL_ORDER") || event.getTag().equals("MALL_DEL_ORDER")) {
            //取消订单/删除订单的回调
            if (Check.compareString(orderId, event.getOrder_id())) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the pay dialog was opened.
        if (payReceiver != null) {
            //注销微信广播监听
            activity.unregisterReceiver(payReceiver);
        }

        //注销分享悬浮窗口
        windowViewControl.removeView(activity, consumeShareView);
    }

    @Override
    public void onPayCancel(PayType payType) {

    }

    @Override
    public void onPaySuccess(PayType payType) {
        // Repeats the onViewReady request so the status and buttons refresh; the event carries the
        // order number of the previous reply and the bundle status.
        MallApi.orderDetail("2", orderId, resultCallback(URLs.LINLIMALL_ORDER_DETAIL, true));
        eventBus.post(new OrderEvent("DAOJIA_PAY_ORDER_SUCCEED", orderInfo.order_sn, orderStatus, orderType, "ORDER_PAY_DETAIL"));
    }

    @Override
    public void onPayFail(PayType payType) {

    }

    @Override
    public void onSuccessCallBack(Object o, boolean fromCache, String url) {
        // Replies are told apart by the URL passed to resultCallback; any other URL is ignored.
        if (Check.compareString(url, URLs.LINLIMALL_ORDER_DETAIL)) {
            orderInfo = (OrderMallInfo) o;
            showOrderDetail();
            adapter.notifyDataSetChanged();
        } else if (Check.compareString(url, URLs.GET_COUSUME_SHARE_INFO)) {
            consumeShare = (ConsumeShare) o;
            // Runs on every share reply, so each reply adds one more scroll listener.
            initLoading();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("订单详情");
        // Without a bundle, orderId stays null and orderStatus stays "", yet the detail request is
        // still sent.
        if (mBundle != null) {
            orderId = mBundle.getString("order_id");
            orderStatus = mBundle.getString("order_status");
            if (Check.isEmpty(orderStatus)) {
                orderStatus = "0";
            }
        }

        //布局ListView + Adapter
        view = View.inflate(this, R.layout.linlidaojia_order_detail_view, null);
        bindViews(view);
        // The header is added as not selectable, so taps on it don't act as list item clicks.
        listView.addHeaderView(view, null, false);
        adapter = new MallGoodsListAdapter(context, R.layout.mall_goods_list_item);
        listView.setAdapter(adapter);

        //窗口管理
        windowViewControl = new WindowManagerViewControlUtil();

        //数据更新
        MallApi.orderDetail("2", orderId, resultCallback(URLs.LINLIMALL_ORDER_DETAIL, true));

        //监听listview是否在滚动
        listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isTouching) {
                    windowViewControl.configViewAlpha(0.2f);
                }
            }
        });

        //您可能还需要
        consumeRecommendView.config("2");

        // Registration lets cancel and delete events reach onEventMainThread.
        eventBus.register(this);
    }

    @Override
    public void onWXPay(String ret) {
        // Wraps the WeChat result string with the order number and type, and hands it to payAction
        // with this activity as the callback.
        new PayCallBackEvent(PayType.WXPAY, ret, orderInfo.order_sn, orderType).payAction(this);
    }

    //控件初始化
    private void bindViews(View view) {
        totalPriceText = view.findViewById(R.id.txt_total_price); //总金额
        couponLayout = view.findViewById(R.id.rl_coupon);  //优惠券布局
        couponPriceText = view.findViewById(R.id.tv_coupon_price); //优惠券金额
        realPriceText = view.findViewById(R.id.txt_real_price); //实付款金额
        iconImage = view.findViewById(R.id.iv_icon); //图标
        orderIdText = view.findViewById(R.id.txt_order_id); //订单号
        orderIdLiteText = view.findViewById(R.id.txt_order_id_lite);
        orderDateText = view.findViewById(R.id.txt_order_date);  //下单时间
        payStatusText = view.findViewById(R.id.txt_pay_status);  //支付状态
        messageLayout = view.findViewById(R.id.rlayout_message);  //留言布局
        messageText = view.findViewById(R.id.txt_message);  //留言内容
        contactNameText = view.findViewById(R.id.txt_name);
        phoneText = view.findViewById(R.id.txt_phone);
        addressText = view.findViewById(R.id.txt_address);
        goodsImage = view.findViewById(R.id.image);
        packageNameText = view.findViewById(R.id.txt_package_name);
        briefText = view.findViewById(R.id.txt_brief);
        skuText = view.findViewById(R.id.tv_goods_sku);
        priceText = view.findViewById(R.id.txt_price);
        consumeRecommendView = view.findViewById(R.id.consume_recommend_view);
    }

    /**
     * 显示sku
     */
    private void showSkuText() {
        // The SKU comes from the first goods item only, so goods_list must not be empty.
        ArrayList<MallOrderConfirm.SkuAttr> list = orderInfo.goods_list.get(0).sku;
        if (!Check.isEmpty(list)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                // Adds a semicolon between pairs but not after the last; for example [颜色:红, 尺寸:L]
                // gives "颜色:红;尺寸:L".
                if (i == list.size() - 1) {
                    sb.append(list.get(i).attr_name + ":" + list.get(i).attr_value);
                } else {
                    sb.append(list.get(i).attr_name + ":" + list.get(i).attr_value + ";");
                }
            }

            // An empty or missing list leaves the text as it was.
            skuText.setText(sb.toString());
        }
    }

    private void initLoading() {
        //监听listview是否在滚动
        listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isTouching) {
                    windowViewControl.configViewAlpha(0.2f);
                }
            }
        });

        //满足条件时开启分享悬浮窗口
        if (consumeShare == null) {
            return; //数据有问题
        }

        // Either flag set to "0" stops the floating view from being created.
        if (Check.compareString(consumeShare.is_avtivity_time, "0") || Check.compareString(consumeShare.switch_status, "0")) {
            return;
        }

        windowViewControl.setViewClickListener(new WindowManagerViewControlUtil.ViewClickListener() {
            @Override
            public void onClick() {
                if (consumeShare == null) {
                    return;
                }

                ConsumeShareDialog dialog = new ConsumeShareDialog(activity);
                // Uses the order number of the latest detail reply when clicked.
                dialog.config(orderType, orderInfo.order_sn, consumeShare);
                DialogUtils.showDialog(context, dialog);
            }
        });

        // The returned view is kept so onDestroy can remove it.
        consumeShareView = windowViewControl.controlView(this, sendCouponImage);
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetail() {
        if (orderInfo == null) {
            return;
        }

        orderIdText.setText("订单号: " + orderInfo.order_sn);
        // The add time is shown with date and time to the second, e.g. "下单时间: 2020.01.31
        // 08:05:09" style.
        orderDateText.setText("下单时间: " + TimeUtils.formatDate(orderInfo.add_time, "yyyy.MM.dd  HH:mm:ss"));

        //选填留言信息
        if (Check.isEmpty(orderInfo.message)) {
            messageLayout.setVisibility(View.GONE);
        } else {
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText(orderInfo.message);
        }

        payStatusText.setText(orderInfo.status_info);
        // Statuses not listed here, such as "5" or "9", keep status_info as text and leave the
        // buttons and color as the layout set them.
        switch (orderInfo.status) {
            case "1":
                //待付款, 大按钮是立即付款，小按钮是取消订单
                payStatusText.setTextColor(ContextCompat.getColor(this, R.color.red));
                buttonView.configDifferentBtn("取消订单", "立即支付", this, this);
                break;
            case "2":
                //已付款待发货, 大按钮是预定送水，小按钮是送水记录
                payStatusText.setTextColor(ContextCompat.getColor(this, R.color.c_3cb158));
                buttonView.configDifferentBtn("送水记录", "预定送水", this, this);
                break;
            case "4":
                //已完成,小按钮是删除订单，大按钮是送水记录
                payStatusText.setText("");
                payStatusText.setBackgroundResource(R.mipmap.tzs_pswc_icon);
                buttonView.configDifferentBtn("删除订单", "送水记录", this, this);
                break;
            // Only a single delete button is shown; the status text stays as status_info.
            case "12":
                buttonView.configSigleBtn(1, "删除订单", this);
                break;
            case "8":
                //退款成功
                payStatusText.setText("");
                buttonView.configSigleBtn(1, "删除订单", this);
                // The main line now holds the refund message, so the order number moves to the
                // second text view.
                orderIdText.setText("申请退款成功，请留意您的账户。");
                orderIdLiteText.setVisibility(View.VISIBLE);
                orderIdLiteText.setText("订单号: " + orderInfo.order_sn);
                iconImage.setImageResource(R.mipmap.icon_success01);
                break;
            case "7":
            case "14":
                //退款失败
                payStatusText.setText("");
                buttonView.configSigleBtn(1, "删除订单", this);
                orderIdText.setText("申请退款失败");
                orderIdLiteText.setVisibility(View.VISIBLE);
                orderIdLiteText.setText("订单号: " + orderInfo.order_sn);
                iconImage.setImageResource(R.mipmap.icon_fail);
                break;
        }

        //显示商品
        OrderMallInfo.GoodsInfo info = orderInfo.goods_list.get(0);
        ac.imageConfig.displaySmallImage(info.icon, goodsImage, null,
                getResources().getDimension(R.dimen.px8dp));
        packageNameText.setText(info.goods_name);
        briefText.setText(info.description);
        priceText.setText(info.price); //实际销售价

        //显示价格
        totalPriceText.setText(info.price);
        realPriceText.setText(orderInfo.real_total_price);

        //显示sku
        showSkuText();

        //显示地址
        contactNameText.setText(orderInfo.contact_name);
        phoneText.setText(orderInfo.mobile);
        // The parts are joined without separators.
        addressText.setText(orderInfo.province + orderInfo.city + orderInfo.district + orderInfo.address);

        //显示优惠券
        if (Check.compareString(orderInfo.coupon_deduction_price, "0")) {
            couponLayout.setVisibility(View.GONE);
        } else {
            if (Double.valueOf(Double.parseDouble(orderInfo.coupon_deduction_price)) > 0) {
                couponPriceText.setText(orderInfo.coupon_deduction_price);
                couponLayout.setVisibility(View.VISIBLE);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        }

        //状态不为1、5、9时获取消费分享信息
        if (!Check.compareString(orderInfo.status, "1") && !Check.compareString(orderInfo.status, "5") && !Check.compareString(orderInfo.status, "9")) {
            CommonApi.consumeShare(orderType, orderInfo.order_sn, resultCallback(URLs.GET_COUSUME_SHARE_INFO, false));
        }
    }


}
