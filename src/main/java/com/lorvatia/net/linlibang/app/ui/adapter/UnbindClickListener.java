/*
 * Click handler for one vehicle row's unbind button. It keeps the adapter and the row's
 * VehicleInfo, and shows a confirmation dialog whose confirm action, an UnbindConfirmListener,
 * reads both back from this object.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.view.View;

import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.model.VehicleInfo;

public class UnbindClickListener implements View.OnClickListener {

    public final SmartParkManagerAdapter adapter;
    public final VehicleInfo info;

    public UnbindClickListener(SmartParkManagerAdapter adapter, VehicleInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {

        DialogHelper.showDialog1(SmartParkManagerAdapter.getAdapterContext(adapter), "确定解除所绑定的车牌号码吗？", "我再想想", "确定", null, new UnbindConfirmListener(this));
    }
}
