/*
 * Keeps the to-receive tab in step with order events. The row with the event's order id is removed
 * on confirmed receipt, deletion or cancellation, because that order no longer awaits receipt. The
 * list is then refreshed, with the empty view when it runs out, and other tags leave the list
 * unchanged.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.event.OrderEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderMallListReceiptFragment extends OrderMallListBaseFragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        String order_id = event.getOrder_id();
        if (orderMallLists != null && orderMallLists.size() > 0) {
            for (int i = 0; i < orderMallLists.size(); i++) {
                if (Check.compareString(orderMallLists.get(i).order_id, order_id)) {

                    if (event.getTag().equals("MALL_CONFIRM_RECEIPT")
                            || event.getTag().equals("MALL_DEL_ORDER")
                            || event.getTag().equals("MALL_CANCEL_ORDER")) {
                        // Removing at i is harmless because the following break stops the loop
                        // before the shifted indexes are visited.
                        orderMallLists.remove(i);
                    }
                    break;
                }
            }
        } else {
            // With no rows nothing can match, so the empty view is shown and the refresh is
            // skipped.
            onEmpty();
            return;
        }

        if (orderMallLists == null || orderMallLists.size() <= 0) {
            onEmpty();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        order_status = getArguments().getString("order_status");
    }
}
