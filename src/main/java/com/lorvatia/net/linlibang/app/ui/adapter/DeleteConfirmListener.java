/*
 * Runs when the delete dialog is confirmed. It sends the delete request for the stored address
 * with a callback built by the address adapter, so the success handler gets that address back and
 * removes it. It then dismisses the dialog.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;

public class DeleteConfirmListener implements BaseDialog.OnBaseDialogClickListener {
    public final DeleteClickListener clickListener;

    public DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(BaseDialog dialog) {
        CommonApi.delAddressInfo(clickListener.info.getId(), AddressManagerAdapter.getResultCallback(clickListener.adapter, URLs.ADDRESSMANAGE_DEL_ADDRESS, clickListener.info));
        dialog.dismissWithAnimation();
    }
}
