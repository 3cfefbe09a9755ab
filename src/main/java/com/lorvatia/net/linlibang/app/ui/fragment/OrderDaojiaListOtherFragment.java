/*
 * Keeps the paid and delivered lists in step with order events. Every OrderEvent it receives is
 * matched against orderMallLists by order id, and a MALL_CANCEL_ORDER or MALL_DEL_ORDER tag
 * removes that row. Any other tag only refreshes the adapter. An empty or emptied list shows the
 * empty state.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.event.OrderEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 除了待付款和全部状态的订单列表
 */

public class OrderDaojiaListOtherFragment extends OrderDaojiaListBaseFragment {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent orderEvent) {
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


    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        // order_status comes from the arguments set in OrderDaojiaFragment, so requests and the
        // adapter use this tab's status.
        this.order_status = getArguments().getString("order_status");
    }

}
