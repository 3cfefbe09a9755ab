/*
 * Lists the orders awaiting payment for one module and drives their payment. An OrderEvent tagged
 * for paying opens the payment-method dialog. The payment callbacks report back, and a success is
 * posted again as an event that removes the paid order from the list. The fragment registers
 * itself with the event bus in onViewReady, so it also receives its own success event. order_sn is
 * shared state: it is set when payment starts and read by each later callback, while the list,
 * adapter, module and bus come from the base class.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.content.Intent;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDaojiaListPayFragment extends OrderDaojiaListBaseFragment implements WeiXinPayCallBack, PayCallBack {
    /**
     * Receiver returned by the payment dialog, kept so onDestroy can unregister it from the
     * activity; null until a payment is started.
     */
    public WeiXinPayReceiver payReceiver;

    /**
     * A pay event opens the dialog only when its tag, order_status, module and source all match. A
     * success event needs only a matching module. Any other event falls to the last branch,
     * including a pay event for another status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        //支付
        if (Check.compareString(event.getTag(), "DAOJIA_PAY_ORDER")
                && Check.compareString(order_status, event.getOrder_status())
                && Check.compareString(event.getModule(), module)
                && Check.compareString(event.getFromType(), "ORDER_PAY_LIST")) {
            // Stored because onActivityResult, onPaySuccess and onWXPay all read order_sn after
            // the dialog has closed.
            order_sn = event.getOrder_sn();
            payReceiver = ShowHelper.showPayListDialog(context, activity, order_sn, module, this, this);
        }
        //支付成功
        else if (Check.compareString(event.getTag(), "DAOJIA_PAY_ORDER_SUCCEED") && module.equals(event.getModule())) {
            order_sn = event.getOrder_sn();
            if (orderMallLists != null && orderMallLists.size() > 0) {
                for (int i = 0; i < orderMallLists.size(); i++) {
                    OrderMallInfo info = orderMallLists.get(i);
                    if (Check.compareString(info.order_sn, order_sn)) {
                        // Only the first match is removed, and the break ends the loop before the
                        // shifted indices are read.
                        orderMallLists.remove(i);
                        break;
                    }
                }
                if ((orderMallLists == null || orderMallLists.size() <= 0)) {
                    onEmpty();
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // Matched by order_id, not order_sn. A row is dropped only for the cancel or delete
            // tags; with any other tag the match just ends the search and the list is redrawn
            // unchanged.
            String order_id = event.getOrder_id();
            if (orderMallLists != null && orderMallLists.size() > 0) {
                for (int i = 0; i < orderMallLists.size(); i++) {
                    OrderMallInfo bean = orderMallLists.get(i);
                    if (Check.compareString(bean.order_id, order_id)) {
                        if (event.getTag().equals("MALL_CANCEL_ORDER") || event.getTag().equals("MALL_DEL_ORDER")) {
                            orderMallLists.remove(i);
                        }
                        break;
                    }
                }
                if (orderMallLists == null || orderMallLists.size() <= 0) {
                    onEmpty();
                }
                adapter.notifyDataSetChanged();
            } else {
                // An event that arrives while the list is null or empty shows the empty state.
                onEmpty();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on with the saved order_sn and module, and with this fragment as the
        // PayCallBack.
        handlePayCallback(data, order_sn, module, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the receiver exists only after a payment dialog has been shown.
        if (payReceiver != null) {
            activity.unregisterReceiver(payReceiver);
        }
    }

    @Override
    public void onPayCancel(PayType type) {

    }

    @Override
    public void onPayFail(PayType type) {

    }

    @Override
    public void onPaySuccess(PayType type) {
        // Posted instead of handled directly, so the row is removed by the success branch of
        // onEventMainThread in each registered instance of this class that has the same module.
        eventBus.post(new OrderEvent("DAOJIA_PAY_ORDER_SUCCEED", order_sn, order_status, module, "ORDER_PAY_LIST"));
    }

    @Override
    public void onWXPay(String payRequest) {
        // Wraps the WeChat Pay request together with the order number and module, with this
        // fragment as the callback target.
        PayCallBackEvent payEvent = new PayCallBackEvent(PayType.WXPAY, payRequest, order_sn, module);
        payEvent.payAction(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registration happens here, so events posted before the view is ready are not delivered
        // to this fragment.
        eventBus.register(this);
        // Compared against the order_status of each pay event in onEventMainThread.
        order_status = getArguments().getString("order_status");
    }
}
