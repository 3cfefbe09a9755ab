/*
 * Handles a tap on an address row's delete button by showing a confirmation dialog in the
 * adapter's context. It keeps the adapter and the address so that DeleteConfirmListener can send
 * the request.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.view.View;

import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.model.AddressInfo;

public class DeleteClickListener implements View.OnClickListener {
    public final AddressManagerAdapter adapter;
    public final AddressInfo info;
    public DeleteClickListener(AddressManagerAdapter adapter, AddressInfo info) {
        this.adapter=adapter;
        this.info=info;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showDialog1(AddressManagerAdapter.getContext(adapter), "确认删除地址?", new DeleteConfirmListener(this));
    }
}
