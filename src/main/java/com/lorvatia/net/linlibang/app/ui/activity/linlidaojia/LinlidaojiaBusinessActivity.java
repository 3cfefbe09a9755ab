/*
 * Shows the express service screen, whose one button offers to call a phone number passed in the
 * launch bundle under "phone". onViewReady reads that number and puts it on the button. onClick
 * opens a call dialog through ShowHelper, and the dialog's listener records the "an_lldj_kd" page
 * view and analytics event.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linlidaojia;

import android.view.View;
import android.widget.Button;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

/**
 * 快递服务
 */
public class LinlidaojiaBusinessActivity extends AppBaseActivity {
    public TopBarView topBar;
    public Button callButton;

    /**
     * Holds the number from the launch bundle. It stays null when no bundle arrives, and then the
     * button does nothing.
     */
    public String phone;

    @Override
    public int getLayoutId() {
        return R.layout.linlidaojia_business;
    }

    @Override
    public void assignViews() {
        topBar = (TopBarView) findViewById(R.id.topbar);
        callButton = (Button) findViewById(R.id.btn_call);
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_call:
                // A call dialog is built only for a non-empty number, so a screen opened without
                // one ignores taps.
                if (!Check.isEmpty(phone)) {
                    ShowHelper.showCallPhoneDialog(this, phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ac.addBeginAppPV("an_lldj_kd");
                            MobclickAgent.onEvent(activity, "an_lldj_kd");
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBar.config("快递服务");
        if (mBundle != null) {
            phone = mBundle.getString("phone");
            // Adds the number to the button label, e.g. "立即拨打:  " followed by the number.
            callButton.setText("立即拨打:  " + phone);
        }
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {

    }
}
