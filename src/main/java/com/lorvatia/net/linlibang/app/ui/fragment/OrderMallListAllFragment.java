/*
 * Keeps the full mall order list in step with order events and starts payment from it. A
 * "MALL_ORDER_PAY" event that matches this fragment's status, module and the "ORDER_PAY_LIST"
 * source stores the order number and opens the pay dialog. WeChat results arrive through onWXPay
 * and other results through onActivityResult, and both end in the PayCallBack methods.
 * onPaySuccess posts "MALL_ORDER_PAY_SUCCEED", which comes back into onEventMainThread; that marks
 * the matching row as awaiting shipment and opens its detail screen. Other tags update or remove
 * the row matched by order id.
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

public class OrderMallListAllFragment extends OrderMallListBaseFragment implements WeiXinPayCallBack, PayCallBack {

    /**
     * Receiver returned by the pay dialog, kept so onDestroy can unregister it from the activity;
     * it stays null until a pay event has opened the dialog.
     */
    public WeiXinPayReceiver payReceiver;

    @Override
    public void onPaySuccess(PayType payType) {
        // Uses the order_sn stored when the pay dialog was opened, so the success event names the
        // order that was being paid; this fragment's own handler receives it too.
        eventBus.post(new OrderEvent("MALL_ORDER_PAY_SUCCEED", order_sn, order_status, module, "ORDER_PAY_LIST"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes the returned intent and the order being paid to the inherited pay handling, which
        // reports back through this fragment's PayCallBack methods.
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
        if (Check.compareString(event.getTag(), "MALL_ORDER_PAY") &&
                Check.compareString(order_status, event.getOrder_status()) &&
                Check.compareString(event.getModule(), module) &&
                Check.compareString(event.getFromType(), "ORDER_PAY_LIST")) {
            order_sn = event.getOrder_sn();
            // Both callback arguments are this fragment, so WeChat results and general pay results
            // come back here.
            payReceiver = ShowHelper.showPayListDialog(context, activity, order_sn, module, this, this);

        } else if (Check.compareString(event.getTag(), "MALL_ORDER_PAY_SUCCEED") && module.equals(event.getModule())) {
            // Stays -1 when no row matches, so the detail jump below is then skipped.
            int position = -1;
            order_sn = event.getOrder_sn();
            // With no rows there is nothing to mark, so the handler returns without refreshing or
            // opening a detail screen.
            if (orderMallLists != null && orderMallLists.size() > 0) {
                for (int i = 0; i < orderMallLists.size(); i++) {
                    if (Check.compareString(orderMallLists.get(i).order_sn, order_sn)) {
                        // The row is matched by order_sn, not order_id, because the pay flow
                        // carries only the order number; status "2" and its display text are set
                        // locally instead of reloading the list.
                        orderMallLists.get(i).status = "2";
                        orderMallLists.get(i).status_info = "待发货";
                        position = i;
                        break;
                    }
                }
            } else {
                return;
            }

            if (orderMallLists == null || orderMallLists.size() <= 0) {
                onEmpty();
            }

            adapter.notifyDataSetChanged();
            if (position >= 0) {
                // The detail screen is keyed by order_id, so the matched row's id is used rather
                // than the order number from the event.
                jumpToMallDetail(orderMallLists.get(position).order_id);
            }

        } else {
            // The remaining tags carry an order_id; the first row with that id is edited according
            // to the tag, and any tag not listed leaves it unchanged.
            String order_id = event.getOrder_id();
            if (orderMallLists != null && orderMallLists.size() > 0) {
                for (int i = 0; i < orderMallLists.size(); i++) {
                    if (Check.compareString(orderMallLists.get(i).order_id, order_id)) {

                        if (event.getTag().equals("MALL_CONFIRM_RECEIPT")) {
                            orderMallLists.get(i).status = "4";
                            orderMallLists.get(i).status_info = "交易成功";
                        } else if (event.getTag().equals("MALL_DEL_ORDER") || event.getTag().equals("MALL_CANCEL_ORDER")) {
                            // Removing at i is harmless because the loop breaks right after, so
                            // the shifted indexes are never visited.
                            orderMallLists.remove(i);
                        } else if (Check.compareString(event.getTag(), "MALL_GOODS_COMMENT")) {
                            orderMallLists.get(i).is_comment_all = "1";
                        } else if (Check.compareString(event.getTag(), "MALL_GOODS_REFUND")) {
                            orderMallLists.get(i).status = "6";
                            orderMallLists.get(i).status_info = "申请售后中";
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
        // Registers for order events once the view exists; order_status is read from the arguments
        // because pay events are compared against it.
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
