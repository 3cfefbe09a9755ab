package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorvatia.net.linlibang.app.bean.WaterServiceList;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.UpDoorOrderConfirm;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

/** A water package's order button: opens the order confirmation with the package. */
class WaterServiceOrderListener implements View.OnClickListener {
    private final WaterServiceView view;
    private final WaterServiceList.WaterService service;

    WaterServiceOrderListener(WaterServiceView view, WaterServiceList.WaterService service) {
        this.view = view;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("packinfo", service);
        UIHelper.jumpTo((Activity) view.getContext(), UpDoorOrderConfirm.class, bundle);
    }
}
