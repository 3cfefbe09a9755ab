/*
 * Shows one mall order's details and lets the user act on it according to its status. onViewReady
 * reads the order id, status and module from the launch bundle, builds a ListView whose header
 * holds the order fields, and requests the detail. onSuccessCallBack stores the result in
 * orderInfo, and showOrderInfo then fills the header, may request share info, and sets the bottom
 * buttons. Button clicks branch on orderInfo.status to pay, cancel, delete, confirm receipt or
 * comment. Order events on the event bus either close the screen or fetch the detail again, and a
 * floating share view is attached once share info arrives.
 */
package com.lorvatia.net.linlibang.app.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DPIUtils;
import cn.draberex.baseblock.common.DialogUtils;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.common.WindowManagerViewControlUtil;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.ConsumeShare;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.MallGoodsListAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.OrderMallDetailGoodsAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.ConsumeShareDialog;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.lorvatia.net.linlibang.app.ui.view.ConsumeRecommendView;
import com.lorvatia.net.linlibang.app.ui.view.DividerDecoration;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城订单详情
 */
public class OrderMallDetailActivity extends AppBaseActivity implements WeiXinPayCallBack, PayCallBack {

    /**
     * List adapter set on listView in onViewReady and refreshed after each detail response; the
     * order's goods themselves are shown in goodsRecyclerView inside the header.
     */
    public BaseViewAdapter adapter;

    /**
     * Order number used for payment, logistics and sharing; it stays empty until showOrderInfo
     * copies orderInfo.order_sn, and the pay and logistics clicks set it again.
     */
    public String orderSn = "";
    /**
     * Status from the launch bundle, forced to "0" when empty; it is only sent in the event posted
     * after payment, while every UI decision reads orderInfo.status instead.
     */
    public String orderStatus = "";
    /**
     * Module id passed to every API call and screen jump; defaults to "1", the only value for
     * which the recommend view is configured.
     */
    public String module = "1";
    /**
     * Read from the launch bundle and used for detail requests and the comment screen; the action
     * dialogs take orderInfo.order_id instead.
     */
    public String orderId;  //订单id
    public OrderMallInfo orderInfo; //订单信息
    public ConsumeShare consumeShare;  //消费分享信息

    public CommonButtonView buttonView; //底部按钮
    public ListView listView; //订单列表

    public TextView orderSnText, orderStateText, orderDateText;
    public TextView tipsText, autoCloseText;
    public TextView logisticsLineText, logisticsMsgText, logisticsDateText;
    public LinearLayout logisticsLayout;
    public TextView messageLineText, messageText;
    public LinearLayout messageLayout;
    public TextView nameText, phoneText, addressText;
    public RecyclerView goodsRecyclerView;
    public TextView goodsPriceText; // 商品金额
    public TextView bangdouPriceText;  //邦豆
    public TextView couponPriceText;  //优惠券
    public TextView totalPriceText; //实付款

    public RelativeLayout bangdouLayout, couponLayout;

    public View shareControlView; //分享的浮动视图
    public WindowManagerViewControlUtil windowControl; //分享的浮动视图控制对象

    /**
     * Set on finger down and cleared on finger up in dispatchTouchEvent; the scroll listeners read
     * it so that only finger-driven scrolling fades the share view.
     */
    public boolean touching = false; //用户是否触摸屏幕

    public ImageView sendCouponImage; //发券

    public ConsumeRecommendView recommendView; //推荐视图

    /**
     * Returned by the pay dialog, so it is non-null only after a pay click; onDestroy unregisters
     * it only in that case.
     */
    public WeiXinPayReceiver payReceiver; //广播接受者

    @Override
    public int getLayoutId() {
        return R.layout.order_mall_detail_act;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        listView = (ListView) findViewById(R.id.list_view);
        buttonView = (CommonButtonView) findViewById(R.id.common_btn_view);
        sendCouponImage = (ImageView) findViewById(R.id.iv_send_coupon);
    }

    /**
     * Receives the WeChat pay response and starts the payment with the current orderSn and module,
     * which the pay click sets just before opening the dialog.
     */
    @Override
    public void onWXPay(String response) {
        //调用微信支付
        new PayCallBackEvent(PayType.WXPAY, response, orderSn, module).payAction(OrderMallDetailActivity.this);
    }

    @Override
    public void onPaySuccess(PayType payType) {
        // This activity is itself subscribed to OrderEvent, so this post also reaches
        // onEventMainThread, which reloads the detail to show the new status.
        eventBus.post(new OrderEvent("MALL_ORDER_PAY_SUCCEED", orderSn, orderStatus, module, "ORDER_PAY_DETAIL"));
    }

    @Override
    public void onPayFail(PayType payType) {
    }

    @Override
    public void onPayCancel(PayType payType) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before normal dispatch; returning super's result keeps the child views'
        // own touch handling working.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;

            case MotionEvent.ACTION_UP:
                touching = false; //松开手后置为false
                // Restores full opacity after the finger lifts, undoing the 0.2 alpha set by the
                // scroll listeners.
                windowControl.configViewAlpha(1);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the pay callback handler with the current order number and
        // module, whatever the requestCode or resultCode.
        handlePayCallback(data, orderSn, module, OrderMallDetailActivity.this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // Needed so that onEventMainThread receives order events from other screens and from
        // onPaySuccess.
        eventBus.register(this); //注册事件总线

        topBarView.config("我的订单");

        // Local copy of the launch bundle; when it is null, orderId stays null and status and
        // module keep their defaults.
        Bundle mBundle = this.mBundle;
        if (mBundle != null) {
            orderId = mBundle.getString("order_id"); //订单id
            orderStatus = this.mBundle.getString("order_status");
            if (Check.isEmpty(orderStatus)) orderStatus = "0";
            // Bundle.getString with a default yields "1" when the key is missing or maps to null.
            module = this.mBundle.getString("module", "1");
        }

        //ListView头部配置
        View headerView = View.inflate(this, R.layout.order_mall_detail_view, null);
        assignHeaderViews(headerView);
        // The false flag makes the header non-selectable, so taps on it don't count as list item
        // clicks.
        listView.addHeaderView(headerView, null, false);

        adapter = new MallGoodsListAdapter(context, R.layout.mall_goods_list_item);
        listView.setAdapter(adapter);

        // Created here before the detail request and scroll listener; dispatchTouchEvent, both
        // scroll listeners, configShareView and onDestroy all use this one instance.
        windowControl = new WindowManagerViewControlUtil();

        //请求订单详情
        MallApi.orderDetail(module + "", orderId, resultCallback(URLs.LINLIMALL_ORDER_DETAIL, true));

        // Fades the floating share view to alpha 0.2 whenever the list scrolls while a finger is
        // down; dispatchTouchEvent restores it on release.
        listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                //用户触摸时使浮动视图半透明
                if (touching) {
                    windowControl.configViewAlpha(0.2f);
                }
            }
        });

        // Recommendations appear only for module "1"; any other module hides the view.
        if (Check.compareString(module, "1")) {
            recommendView.config("1");
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessCallBack(Object object, boolean fromCache, String url) {
        // Both requests share this callback, so the url decides the cast: the detail URL yields an
        // OrderMallInfo and the share URL a ConsumeShare.
        if (Check.compareString(url, URLs.LINLIMALL_ORDER_DETAIL)) {
            orderInfo = (OrderMallInfo) object;
            showOrderInfo();
            adapter.notifyDataSetChanged();
        } else if (Check.compareString(url, URLs.GET_COUSUME_SHARE_INFO)) {
            //分享对象获取成功
            consumeShare = (ConsumeShare) object;
            configShareView();  //配置分享按钮
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        // Delete or cancel leaves nothing to show, so the screen closes; receipt, comment, refund
        // or payment success change the order, so the detail is fetched again and the header and
        // buttons are redrawn through onSuccessCallBack.
        if (Check.compareString(event.getTag(), "MALL_DEL_ORDER") || Check.compareString(event.getTag(), "MALL_CANCEL_ORDER")) {
            finish();
        } else if (Check.compareString(event.getTag(), "MALL_CONFIRM_RECEIPT") || Check.compareString(event.getTag(), "MALL_GOODS_COMMENT") || Check.compareString(event.getTag(), "MALL_GOODS_REFUND") || Check.compareString(event.getTag(), "MALL_ORDER_PAY_SUCCEED")) {
            //确认收货 or 评价 or 售后 or 支付成功后
            MallApi.orderDetail(module + "", orderId, resultCallback(URLs.LINLIMALL_ORDER_DETAIL, false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // payReceiver exists only if the pay dialog was opened, so it is unregistered only then.
        if (payReceiver != null) {
            activity.unregisterReceiver(payReceiver);
        }
        // Removes the floating share view that configShareView attached to the window.
        windowControl.removeView(activity, shareControlView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The big button's meaning follows configBottomButtons: pay for status "1", view or
            // write comments for status "4".
            case R.id.btn_big: //立即支付
                if (Check.compareString(orderInfo.status, "1")) {
                    orderSn = orderInfo.order_sn;

                    //打开支付弹框
                    payReceiver = ShowHelper.showPayListDialog(this, this, orderSn, module, this, this);
                } else if (Check.compareString(orderInfo.status, "4")) {  //评论
                    // Both flags lead to the same comment screen; when neither is "1" the greyed
                    // button does nothing.
                    if (Check.compareString(orderInfo.is_comment_all, "1")) {
                        jumpToComment(); //跳转评价页面
                    } else if (Check.compareString(orderInfo.can_comment, "1")) {
                        jumpToComment(); //跳转评价页面
                    }
                }
                break;

            // The small button cancels for status "1" and deletes for status "4", matching the
            // left labels set in configBottomButtons.
            case R.id.btn_small: //取消订单
                if (Check.compareString(orderInfo.status, "1")) {
                    showCancelOrderDialog(orderInfo.order_id);

                } else if (Check.compareString(orderInfo.status, "4")) {
                    showDeleteOrderDialog(orderInfo.order_id);
                }
                break;

            case R.id.txt_tips:  //待付款提示
                showTipsDialog();
                break;

            case R.id.logistics_item:  //物流
                // The logistics screen opens only when the loaded order has a non-empty order
                // number.
                orderSn = orderInfo.order_sn;
                if (!Check.isEmpty(orderSn)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_sn", orderSn);
                    bundle.putString("module", module);
                    UIHelper.jumpTo(this, OrderLogisticsActivity.class, bundle);
                }
                break;

            case R.id.rl_goods: //商品
                // Reassigns the mBundle field, replacing the launch bundle, and opens the first
                // goods item of the order.
                mBundle = new Bundle();
                mBundle.putString("module", module);
                mBundle.putString("goods_id", orderInfo.goods_list.get(0).goods_id);
                UIHelper.jumpTo(this, MallGoodsDetailActivity.class, mBundle);
                break;

            // Single-button layout used for statuses 5, 7, 8, 10, 12 and 13.
            case R.id.btn_one: //删除订单
                showDeleteOrderDialog(orderInfo.order_id);
                break;

            case R.id.btn_three: //确定收货
                // Re-checks status "3" so the confirm dialog opens only for orders awaiting
                // receipt.
                if (Check.compareString(orderInfo.status, "3")) {
                    showConfirmReceiptDialog(orderInfo.order_id);
                }
                break;

            default:
                break;
        }
    }

    //配置分享浮动视图
    private void configShareView() {
        // Adds one more scroll listener with the same fade rule as the one in onViewReady, on each
        // call and before the checks below.
        listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                //用户触摸时使浮动视图半透明
                if (touching) {
                    windowControl.configViewAlpha(0.2f);
                }
            }
        });

        if (consumeShare == null) return;
        // No floating view is attached when the share event is outside its activity time or
        // switched off.
        if (Check.compareString(consumeShare.is_avtivity_time, "0") || Check.compareString(consumeShare.switch_status, "0")) {
            return;
        }

        // Clicking the floating view opens the share dialog with the current module, order number
        // and share info.
        windowControl.setViewClickListener(new WindowManagerViewControlUtil.ViewClickListener() {
            @Override
            public void onClick() {
                //打开分享弹框
                if (consumeShare == null) return;
                ConsumeShareDialog shareDialog = new ConsumeShareDialog(activity);
                shareDialog.config(module, orderSn, consumeShare);
                DialogUtils.showDialog(context, shareDialog);
            }
        });
        // Builds the floating view from sendCouponImage and keeps it so onDestroy can remove it.
        shareControlView = windowControl.controlView(activity, sendCouponImage);
    }

    //头部视图初始化
    private void assignHeaderViews(View headerView) {
        // These ids live in the inflated header layout, so they are looked up on headerView.
        orderSnText = (TextView) headerView.findViewById(R.id.tv_order_sn_1);
        orderStateText = (TextView) headerView.findViewById(R.id.tv_order_state_1);
        orderDateText = (TextView) headerView.findViewById(R.id.tv_order_date_1);

        tipsText = (TextView) headerView.findViewById(R.id.txt_tips); //待付款提示
        autoCloseText = (TextView) headerView.findViewById(R.id.txt_auto_close_order); //自动关闭订单时间

        logisticsLineText = (TextView) headerView.findViewById(R.id.tv_line_logistics);
        logisticsLayout = (LinearLayout) headerView.findViewById(R.id.logistics_item);
        logisticsMsgText = (TextView) headerView.findViewById(R.id.logistics_msg);
        logisticsDateText = (TextView) headerView.findViewById(R.id.logistics_date);

        messageLineText = (TextView) headerView.findViewById(R.id.tv_line_message);
        messageLayout = (LinearLayout) headerView.findViewById(R.id.ll_message);
        messageText = (TextView) headerView.findViewById(R.id.tv_message);

        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        phoneText = (TextView) headerView.findViewById(R.id.tv_phone);
        addressText = (TextView) headerView.findViewById(R.id.tv_address);

        goodsRecyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerView_goods);

        goodsPriceText = (TextView) headerView.findViewById(R.id.tv_goods_price); //商品金额

        bangdouLayout = (RelativeLayout) headerView.findViewById(R.id.rl_bangdou);
        bangdouPriceText = (TextView) headerView.findViewById(R.id.tv_bangdou_price); // 邦豆支付

        couponLayout = (RelativeLayout) headerView.findViewById(R.id.rl_coupon);
        couponPriceText = (TextView) headerView.findViewById(R.id.tv_coupon_price); // 优惠券支付

        totalPriceText = (TextView) headerView.findViewById(R.id.tv_total_price); //实付款

        recommendView = (ConsumeRecommendView) headerView.findViewById(R.id.consume_recommend_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecyclerView.setLayoutManager(layoutManager);
        // Thin dividers between goods rows: 0.5dp converted to pixels for the device density.
        goodsRecyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.c_dadada), DPIUtils.Dp2Px(context, 0.5f)));

        // Only the logistics row gets its click listener here; the tips text gets its own in
        // showOrderInfo when the order awaits payment.
        logisticsLayout.setOnClickListener(this);
    }

    //显示订单信息
    private void showOrderInfo() {
        // A null detail leaves the header as it was.
        if (orderInfo == null) return;

        // Keeps orderSn in step with the loaded order, so pay, share and logistics use it.
        orderSn = orderInfo.order_sn;

        // Status "1" shows the tip and the auto-close countdown; any other status hides both.
        if (Check.compareString(orderInfo.status, "1")) {
            tipsText.setVisibility(View.VISIBLE);
            autoCloseText.setVisibility(View.VISIBLE);
            tipsText.setOnClickListener(this);

            String timeStr = orderInfo.auto_cancel_time;
            if (!Check.isEmpty(timeStr) && !Check.isEmpty(AppContext.getNetworkTime())) {
                // Seconds left until auto-close, from the two timestamp strings; if either is
                // empty, or the result is not positive, the text is left as it was.
                int seconds = (int) (Long.parseLong(timeStr) - Long.parseLong(AppContext.getNetworkTime()));
                if (seconds > 0) {
                    // Example: 5000 seconds gives 1 hour with 1400 left, 1400 / 60 truncates to
                    // 23, plus 1 gives 24, so the text reads 1 hour 24 minutes.
                    int hours = seconds / 60 / 60;
                    int minutes = (seconds - 60 * 60 * hours) / 60 + 1;
                    autoCloseText.setText(hours + "小时" + minutes + "分钟后自动关闭订单");
                }
            }
        } else {
            tipsText.setVisibility(View.GONE);
            autoCloseText.setVisibility(View.GONE);
        }

        //请求消费分享信息
        if (!Check.compareString(orderInfo.status, "1") && !Check.compareString(orderInfo.status, "5") && !Check.compareString(orderInfo.status, "9")) {
            // Share info is requested for every status except 1, 5 and 9; its response arrives in
            // onSuccessCallBack and drives configShareView.
            CommonApi.consumeShare(module, orderInfo.order_sn, resultCallback(URLs.GET_COUSUME_SHARE_INFO, false));
        }

        //配置字体颜色
        if (Check.compareString(orderInfo.status, "4")) { //已完成字样
            // Completed orders show an image instead of text, so the text is cleared.
            orderStateText.setText("");
            orderStateText.setBackgroundResource(R.mipmap.icon_sy_wc);
        } else if (Check.compareString(orderInfo.status, "1") || Check.compareString(orderInfo.status, "2") || Check.compareString(orderInfo.status, "3") || Check.compareString(orderInfo.status, "6")) {
            // Statuses 1, 2, 3 and 6 are red and all others dark grey; both branches reset the
            // background an earlier completed render may have set.
            orderStateText.setTextColor(ContextCompat.getColor(this, R.color.red));
            orderStateText.setBackgroundResource(R.color.transparent);
            orderStateText.setText(orderInfo.status_info);
        } else {
            orderStateText.setTextColor(ContextCompat.getColor(this, R.color.c_333333));
            orderStateText.setBackgroundResource(R.color.transparent);
            orderStateText.setText(orderInfo.status_info);
        }
        orderSnText.setText("订单号：" + orderInfo.order_sn); //订单编号
        orderDateText.setText("下单时间：" + TimeUtils.getTime(orderInfo.add_time)); //下单时间

        //物流信息
        if (orderInfo.express_info != null) {
            // The logistics row and its separator are shown only when express info is present.
            logisticsLineText.setVisibility(View.VISIBLE);
            logisticsLayout.setVisibility(View.VISIBLE);

            logisticsMsgText.setText(orderInfo.express_info.message);
            logisticsDateText.setText(orderInfo.express_info.time);
        } else {
            logisticsLineText.setVisibility(View.GONE);
            logisticsLayout.setVisibility(View.GONE);
        }

        //订单留言
        if (!Check.isEmpty(orderInfo.message)) {
            // The message row and its separator line are hidden when the order has no message.
            messageText.setText(orderInfo.message);
            messageLineText.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            messageLineText.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
        }

        nameText.setText(orderInfo.contact_name);
        phoneText.setText(orderInfo.mobile);
        // The address parts are joined with no separator between them.
        addressText.setText(orderInfo.province + orderInfo.city + orderInfo.district + orderInfo.address);

        // A new goods adapter is built on every detail load, so a refresh replaces all rows; it
        // also receives the status, module and order id.
        OrderMallDetailGoodsAdapter adapter = new OrderMallDetailGoodsAdapter(context, orderInfo.goods_list, orderInfo.status, module, orderInfo.order_id);
        goodsRecyclerView.setAdapter(adapter);

        goodsPriceText.setText(orderInfo.goods_total_price); // 商品价格

        //邦豆支付
        if (!Check.compareString(orderInfo.consume_score, "0")) {
            // The bangdou deduction row is shown unless consume_score is exactly "0".
            bangdouPriceText.setText(orderInfo.score_deduction_price);
            bangdouLayout.setVisibility(View.VISIBLE);
        } else {
            bangdouLayout.setVisibility(View.GONE);
        }

        //优惠券支付
        if(!Check.compareString(orderInfo.coupon_deduction_price, "0")){
            // The coupon row needs a positive parsed amount: "0" is caught above, "0.00" parses to
            // 0 and is hidden, while "5.00" is shown.
            if(Double.valueOf(Double.parseDouble(orderInfo.coupon_deduction_price)) > 0){
                couponPriceText.setText(orderInfo.coupon_deduction_price);
                couponLayout.setVisibility(View.VISIBLE);
            }else {
                couponLayout.setVisibility(View.GONE);
            }
        }else {
            couponLayout.setVisibility(View.GONE);
        }

        //实付款
        totalPriceText.setText(orderInfo.real_total_price);

        // Buttons are configured last, once orderInfo is set, since their labels depend on the
        // status and comment flags.
        configBottomButtons();
    }

    // 待支付提示框
    private void showTipsDialog() {
        // The first listener offers a call to the number in the phone string resource, the second
        // only closes; both dismiss the dialog.
        DialogHelper.showDialog1(
                this,
                "待支付的订单中会先锁定您的邦豆和优惠券，在待支付订单过期或者自行取消订单后会立即返优惠券和邦豆。",
                "咨询客服",
                "我知道了",
                3,
                new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        ShowHelper.showCallPhoneDialog(activity, getResources().getString(R.string.phone));
                        dialog.dismissWithAnimation();
                    }
                },
                new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.dismissWithAnimation();
                    }
                }
        );
    }

    // 底部按钮
    private void configBottomButtons() {
        // Hidden first so that a status matched below starts from a hidden view and any other
        // status leaves no buttons from an earlier load.
        buttonView.setVisibility(View.GONE);

        String status = orderInfo.status;

        if (Check.compareString(status, "1")) {
            buttonView.configDifferentBtn("取消订单", "立即支付", this, this);
            buttonView.setVisibility(View.VISIBLE);

        } else if (Check.compareString(status, "3")) {
            buttonView.configSigleBtn(3, "确定收货", this);
            buttonView.setVisibility(View.VISIBLE);

        } else if (Check.compareString(status, "4")) {
            buttonView.setVisibility(View.VISIBLE);

            if (Check.compareString(orderInfo.is_comment_all, "1")) {  //已评论
                buttonView.configDifferentBtn("删除订单", "查看评价", this, this);
            } else if (Check.compareString(orderInfo.can_comment, "1")) {  //可评价
                buttonView.configDifferentBtn("删除订单", "去评价", this, this);
            } else {  //不可评价
                // With neither flag set the labels are the same but the right button is greyed
                // with c_c2c2c2, and onClick ignores it.
                buttonView.configDifferentBtn("删除订单", "去评价", this, this, 0, R.color.c_c2c2c2);
            }

        } else if (Check.compareString(status, "5") || Check.compareString(status, "7") || Check.compareString(status, "8") || Check.compareString(status, "10") || Check.compareString(status, "12") || Check.compareString(status, "13")) {
            // Orders with statuses 5, 7, 8, 10, 12 and 13 get only a delete button, handled as
            // btn_one in onClick.
            buttonView.configSigleBtn(1, "删除订单", this);
            buttonView.setVisibility(View.VISIBLE);
        } else {
            buttonView.setVisibility(View.GONE);
        }
    }

    private void jumpToComment() { //查看评价
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        // Passes the orderId from the launch bundle along with the loaded order's can_comment
        // flag.
        bundle.putString("order_id", orderId);
        bundle.putString("can_comment", orderInfo.can_comment);
        UIHelper.jumpTo(this, OrderCommentActivity.class, bundle);
    }

    /**
     * The parameter shadows the orderId field; callers pass orderInfo.order_id.
     */
    private void showDeleteOrderDialog(final String orderId) { //删除订单
        DialogHelper.showDialog1(
                this,
                "确定删除订单？",
                new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        // Runs only after the user confirms, sending the delete request through
                        // MallApi with this activity and the delete URL.
                        MallApi.orderAction(module, OrderMallDetailActivity.this, URLs.LINLIMALL_ORDER_DELETE, orderId);
                        dialog.dismissWithAnimation();
                    }
                }
        );
    }

    private void showCancelOrderDialog(final String orderId) { //取消订单
        DialogHelper.showDialog1(
                this,
                "确定取消订单？",
                new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        // Runs only after the user confirms, sending the cancel request through
                        // MallApi with the cancel URL.
                        MallApi.orderAction(module, OrderMallDetailActivity.this, URLs.LINLIMALL_ORDER_CANCEL, orderId);
                        dialog.dismissWithAnimation();
                    }
                }
        );
    }

    private void showConfirmReceiptDialog(final String orderId) { //确定收货
        DialogHelper.showDialog1(
                this,
                "确定收货？",
                new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        // Runs only after the user confirms, sending the confirm-receipt request
                        // through MallApi with that URL.
                        MallApi.orderAction(module, OrderMallDetailActivity.this, URLs.LINLIMALL_CONFIRM_RECEIPT, orderId);
                        dialog.dismissWithAnimation();
                    }
                }
        );
    }
}
