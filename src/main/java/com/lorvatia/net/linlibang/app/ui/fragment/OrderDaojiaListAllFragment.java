/*
 * Adds payment handling to the shared order list. A DAOJIA_PAY_ORDER event from ORDER_PAY_LIST
 * that matches this list's status and module stores the order number and opens the payment dialog
 * through ShowHelper. The WeChat receiver that the dialog returns is kept. On success,
 * onPaySuccess posts DAOJIA_PAY_ORDER_SUCCEED, and this fragment's own subscriber then marks the
 * matching row as paid and opens its detail page. Cancel and delete events remove a row by order
 * id.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.content.Intent;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.logger.Logger;

import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部状态的订单列表
 */

public class OrderDaojiaListAllFragment extends OrderDaojiaListBaseFragment implements WeiXinPayCallBack, PayCallBack {

    /**
     * Returned by showPayListDialog and unregistered in onDestroy; it stays null until a payment
     * dialog has been shown.
     */
    public WeiXinPayReceiver weiXinPayReceiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment results that come back as activity results are handled with the order number and
        // module saved when the dialog opened.
        handlePayCallback(data, order_sn, module, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weiXinPayReceiver != null) {
            activity.unregisterReceiver(weiXinPayReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent orderEvent) {
        if (Check.compareString(orderEvent.getTag(), "DAOJIA_PAY_ORDER") &&
                Check.compareString(this.order_status, orderEvent.getOrder_status()) &&
                Check.compareString(orderEvent.getModule(), this.module) &&
                Check.compareString(orderEvent.getFromType(), "ORDER_PAY_LIST")) {
            //这是选择了去支付
            order_sn = orderEvent.getOrder_sn();
            weiXinPayReceiver = ShowHelper.showPayListDialog(context, activity, order_sn, module, OrderDaojiaListAllFragment.this, OrderDaojiaListAllFragment.this);
        } else if (Check.compareString(orderEvent.getTag(), "DAOJIA_PAY_ORDER_SUCCEED") && module.equals(orderEvent.getModule())) {
            order_sn = orderEvent.getOrder_sn();
            // If no order matches, index stays -1 and no detail page is opened.
            int index = -1;
            if (orderMallLists != null && orderMallLists.size() > 0) {
                for (int i = 0; i < orderMallLists.size(); i++) {
                    if (Check.compareString(orderMallLists.get(i).order_sn, order_sn)) {
                        // The row is updated in place to status "4" with the text 支付成功. The
                        // adapter holds this same list, so notifyDataSetChanged displays the
                        // change.
                        orderMallLists.get(i).status = "4";
                        orderMallLists.get(i).status_info = "支付成功";
                        index = i;
                        break;
                    }
                }
                if (orderMallLists == null || orderMallLists.size() <= 0) {
                    onEmpty();
                }
                adapter.notifyDataSetChanged();
                if (index >= 0) {
                    jumpToDetail(orderMallLists.get(index).order_id);
                }
            }
        } else {
            // Every other event ends here, including pay events that failed the filters above.
            // Only the cancel and delete tags remove a row; any other tag just refreshes the list.
            Logger.e(orderEvent.getTag());
            String orderId = orderEvent.getOrder_id();
            if (orderMallLists != null && orderMallLists.size() > 0) {
                for (int i = 0; i < orderMallLists.size(); i++) {
                    if (Check.compareString(orderMallLists.get(i).order_id, orderId)) {
                        if (orderEvent.getTag().equals("MALL_CANCEL_ORDER") || orderEvent.getTag().equals("MALL_DEL_ORDER")) {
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
                onEmpty();
            }

        }


    }

    @Override
    public void onPayCancel(PayType payType) {

    }

    @Override
    public void onPayFail(PayType payType) {

    }

    @Override
    public void onPaySuccess(PayType payType) {
        // Posts the stored order_sn so the success branch of onEventMainThread can find the
        // matching row.
        eventBus.post(new OrderEvent("DAOJIA_PAY_ORDER_SUCCEED", order_sn, order_status, module, "ORDER_PAY_LIST"));
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        // order_status comes from the arguments set by OrderDaojiaFragment, and the event filters
        // above compare against it.
        this.order_status = getArguments().getString("order_status");
    }

    @Override
    public void onWXPay(String orderStr) {
        // Wraps the WeChat pay order string with the stored order number and module, with this
        // fragment as the callback.
        new PayCallBackEvent(PayType.WXPAY, orderStr, order_sn, module).payAction(this);
    }
}
