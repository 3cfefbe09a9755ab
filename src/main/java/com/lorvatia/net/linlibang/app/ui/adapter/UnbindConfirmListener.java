/*
 * Confirm action of the unbind dialog. It sends the vehicle's record id to
 * SmartKeyApi.unbindVehicle with an adapter callback carrying the same VehicleInfo, so the
 * adapter's success handler can remove that row. It then dismisses the dialog.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.api.SmartKeyApi;
import com.lorvatia.net.linlibang.app.api.URLs;

public class UnbindConfirmListener implements BaseDialog.OnBaseDialogClickListener {

    public final UnbindClickListener clickListener;

    public UnbindConfirmListener(UnbindClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(BaseDialog dialog) {
        SmartKeyApi.unbindVehicle(clickListener.info.getVehicle_record_id(),
                SmartParkManagerAdapter.createResultCallback(clickListener.adapter, URLs.LINLISMARTPARK_INDEX_UNBINDVEHICLE, clickListener.info));
        dialog.dismiss();

    }
}
