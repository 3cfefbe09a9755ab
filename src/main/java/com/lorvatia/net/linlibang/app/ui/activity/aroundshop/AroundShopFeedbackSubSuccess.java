/*
 * Shows a static "提交成功" confirmation screen, which the feedback screen opens once the server
 * accepts a report.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

public class AroundShopFeedbackSubSuccess extends AppBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.aroundshop_errorinfo_sub_success;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("提交成功");
    }

    @Override
    public void onSuccessCallBack(Object results, boolean fromCache, String url) {

    }
}
