/*
 * Runs the to-pay tab. A matching "MALL_ORDER_PAY" event opens the pay dialog for that order, and
 * WeChat or intent-based pay results come back through the PayCallBack methods. On success the tab
 * posts "MALL_ORDER_PAY_SUCCEED", and its handler removes the paid row because that order no
 * longer awaits payment. A cancelled order's row is removed as well; other tags leave the list as
 * it is.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.content.Intent;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderMallListPayFragment extends OrderMallListBaseFragment implements WeiXinPayCallBack, PayCallBack {

    /**
     * Receiver from the pay dialog, unregistered in onDestroy; it stays null until a dialog has
     * been shown.
     */
    public WeiXinPayReceiver payReceiver;

    @Override
    public void onPaySuccess(PayType payType) {
        // Carries the order_sn of the order being paid, so the handler below can find and drop its
        // row.
        eventBus.post(new OrderEvent("MALL_ORDER_PAY_SUCCEED", order_sn, order_status, module, "ORDER_PAY_LIST"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The inherited pay handling reports the result back through this fragment's PayCallBack
        // methods.
        handlePayCallback(intent, order_sn, module, this);
    }

    @Override
    public void onPayFail(PayType payType) {

    }

    @Override
    public void onPayCancel(PayType payType) {

    }

    @Override
    public void onWXPay(String resultCode) {
        //支付结果
        new PayCallBackEvent(PayType.WXPAY, resultCode, order_sn, module).payAction(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        // Status, module and source must all match, so a pay request meant for another tab with
        // the same handler does not open a dialog here.
        if (Check.compareString(event.getTag(), "MALL_ORDER_PAY") &&
                Check.compareString(order_status, event.getOrder_status()) &&
                Check.compareString(event.getModule(), module) &&
                Check.compareString(event.getFromType(), "ORDER_PAY_LIST")) {
            order_sn = event.getOrder_sn();
            payReceiver = ShowHelper.showPayListDialog(context, activity, order_sn, module, this, this);

        } else if (Check.compareString(event.getTag(), "MALL_ORDER_PAY_SUCCEED") && module.equals(event.getModule())) {
            order_sn = event.getOrder_sn();
            if (orderMallLists != null && orderMallLists.size() > 0) {
                for (int i = 0; i < orderMallLists.size(); i++) {
                    // Matched by order_sn because the success event carries the order number; the
                    // loop breaks right after the removal.
                    if (Check.compareString(orderMallLists.get(i).order_sn, order_sn)) {
                        orderMallLists.remove(i);
                        break;
                    }
                }
            } else {
                // With no rows there is nothing to remove, so the refresh is skipped.
                return;
            }

            if (orderMallLists == null || orderMallLists.size() <= 0) {
                onEmpty();
            }

            adapter.notifyDataSetChanged();

        } else {
            String order_id = event.getOrder_id();
            if (orderMallLists != null && orderMallLists.size() > 0) {
                for (int i = 0; i < orderMallLists.size(); i++) {
                    if (Check.compareString(orderMallLists.get(i).order_id, order_id)) {
                        // Of the tags that carry an order id, only "MALL_CANCEL_ORDER" changes
                        // this tab.
                        if (event.getTag().equals("MALL_CANCEL_ORDER")) {
                            orderMallLists.remove(i);
                        }
                        break;
                    }
                }
            } else {
                // An empty list shows the empty view at once, since no row can match.
                onEmpty();
                return;
            }

            if (orderMallLists == null || orderMallLists.size() <= 0) {
                onEmpty();
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        order_status = getArguments().getString("order_status");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payReceiver != null) {
            // Unregisters the receiver created by the pay dialog so it is not left registered on
            // the activity.
            activity.unregisterReceiver(payReceiver);
        }
    }

}
