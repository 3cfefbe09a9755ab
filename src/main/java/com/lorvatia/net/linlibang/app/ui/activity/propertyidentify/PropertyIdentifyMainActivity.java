/*
 * Entry screen for identity verification. It runs in one of two modes, picked by the static
 * needConfirmIdentify flag, which onViewReady reads from the launch bundle. In the confirm mode
 * the skip text is shown, and back or skip lead to AppMainActivity. Otherwise skip simply closes
 * the screen. The family and tenant handlers take a View argument, so they can be bound as click
 * handlers. Each records mode-specific page-view and analytics events before opening the matching
 * verification activity.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

/**
 * 物业业主验证主界面
 */
public class PropertyIdentifyMainActivity extends AppBaseActivity {

    /**
     * Static, so it outlives this activity and is shared by all instances; a launch without a
     * bundle keeps whatever value a previous launch left.
     */
    public static boolean needConfirmIdentify = false;

    public TopBarView     topBarView;
    public TextView       skipText;

    @Override
    public void assignViews() {
        topBarView = findViewById(R.id.top_bar);
        skipText = findViewById(R.id.txt_skip);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_propertyidentify_main;
    }

    /**
     * 家属验证
     */
    public void familyIdentify(View v) {
        // In confirm mode the page view is logged as "an_reg_yzjs" and an extra event with that
        // name is sent. In both modes the "an_geren_sfyz_family" event is sent below.
        if (needConfirmIdentify) {
            ac.addBeginAppPV("an_reg_yzjs");
            MobclickAgent.onEvent(activity, "an_reg_yzjs");
        } else {
            ac.addBeginAppPV("an_geren_sfyz_family");
        }
        MobclickAgent.onEvent(activity, "an_geren_sfyz_family");
        UIHelper.jumpTo(activity, PropertyIdentifyFamilyActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only in confirm mode is back intercepted: it goes to the home activity, and returning
        // true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (needConfirmIdentify) {
                // 回到首页
                UIHelper.jumpToAndFinish(activity, AppMainActivity.class);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // A missing "PROPERTYIDENTIFY" key in a present bundle resets the flag to false; a null
        // bundle leaves it unchanged.
        if (null != mBundle) {
            needConfirmIdentify = mBundle.getBoolean("PROPERTYIDENTIFY", false);
        }
        // Confirm mode passes false instead of true to the top bar config and shows the skip text;
        // the normal mode hides the skip text.
        if (needConfirmIdentify) {
            topBarView.config("身份认证", false);
            skipText.setVisibility(View.VISIBLE);
        } else {
            skipText.setVisibility(View.GONE);
            topBarView.config("身份认证", true);
        }
    }

    /**
     * 租客验证
     */
    public void rentIdentify(View v) {
        // Unlike familyIdentify, each mode logs exactly one event name, sent both as a page view
        // and to MobclickAgent.
        if (needConfirmIdentify) {
            ac.addBeginAppPV("an_reg_zk");
            MobclickAgent.onEvent(activity, "an_reg_zk");
        } else {
            ac.addBeginAppPV("an_geren_sfyz_zk");
            MobclickAgent.onEvent(activity, "an_geren_sfyz_zk");
        }
        UIHelper.jumpTo(activity, PropertyIdentifyRentActivity.class);
    }

    /**
     * 跳过身份验证
     */
    public void skip(View view) {
        // In confirm mode skipping leaves for the home activity and logs "an_reg_not". Otherwise
        // it only finishes, which returns to the previous screen.
        if (needConfirmIdentify) {
            // 回到首页
            UIHelper.jumpToAndFinish(activity, AppMainActivity.class);
            ac.addBeginAppPV("an_reg_not");
            MobclickAgent.onEvent(activity, "an_reg_not");
        } else {
            finish();
        }
    }
}
