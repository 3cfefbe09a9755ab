/*
 * Keeps the to-comment tab's list in step with order events. The row with the event's order id is
 * dropped when the order is deleted, cancelled or commented on, and any other tag leaves it in
 * place. The list is then refreshed, and the empty view is shown when no rows are left.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.event.OrderEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderMallListCommentFragment extends OrderMallListBaseFragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        String order_id = event.getOrder_id();
        if (orderMallLists != null && orderMallLists.size() > 0) {
            for (int i = 0; i < orderMallLists.size(); i++) {
                if (Check.compareString(orderMallLists.get(i).order_id, order_id)) {
                    if (event.getTag().equals("MALL_DEL_ORDER") || event.getTag().equals("MALL_CANCEL_ORDER") ||
                            Check.compareString(event.getTag(), "MALL_GOODS_COMMENT")) {
                        // Removing at i is harmless because the loop breaks immediately after.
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
        // Registers for order events once the view exists and reads this tab's status filter from
        // the arguments.
        eventBus.register(this);
        order_status = getArguments().getString("order_status");
    }

}
