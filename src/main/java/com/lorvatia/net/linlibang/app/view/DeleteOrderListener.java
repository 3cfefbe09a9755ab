package com.lorvatia.net.linlibang.app.view;

import android.view.View;

import com.lidroid.xutils.http.RequestParams;

/** The confirm dialog's OK on an order row: deletes the row's finished order. */
class DeleteOrderListener implements View.OnClickListener {
    private final UpDoorOrderItemView itemView;

    DeleteOrderListener(UpDoorOrderItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", itemView.ac.userId);
        itemView.sendOrderRequest(params, "Deliver/orderDel");
    }
}
