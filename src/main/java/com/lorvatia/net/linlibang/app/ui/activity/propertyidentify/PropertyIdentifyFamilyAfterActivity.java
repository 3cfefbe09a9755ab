/*
 * Shows the screen reached after a family-member verification, offering three shortcut tiles. Each
 * tile click goes through onClick, which opens another screen by its class-path string and then
 * finishes this one. onViewReady attaches the tile listeners and replaces the top bar's left
 * action with a jump to AppMainActivity that also finishes this screen. onViewReady dereferences
 * the fields that assignViews fills, so assignViews must run before it.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.view.View;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.UIHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.HomePageModule;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

import java.util.List;

/**
 * 家属验证后页面
 */
public class PropertyIdentifyFamilyAfterActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Shortcut tiles found in assignViews; onViewReady points each of their click listeners at
     * this activity's onClick.
     */
    public LinearLayout                     estatePayLayout;
    public LinearLayout                     openDoorLayout;
    public LinearLayout                     linlidaojiaLayout;

    public List<HomePageModule>                     homeGridButtons;

    public SimpleDraweeView                 imgType;

    @Override
    public void assignViews() {
        // topBarView is not declared here, so this assigns the field inherited from the base
        // class, which onViewReady configures.
        topBarView = findViewById(R.id.top_bar);
        estatePayLayout = findViewById(R.id.ll_estatePay);
        openDoorLayout = findViewById(R.id.ll_openDoor);
        linlidaojiaLayout = findViewById(R.id.ll_linlidaojia);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_properrtyidentify_family_after;
    }

    @Override
    public void onClick(View v) {
        // Every case calls finish() after the jump, so pressing back from the opened screen does
        // not return here.
        switch (v.getId()) {
            case R.id.ll_estatePay:
                ac.jump(PropertyIdentifyFamilyAfterActivity.this, "estatepay.EstatePayMainActivity", null);
                finish();
                break;
            case R.id.ll_openDoor:
                ac.jump(PropertyIdentifyFamilyAfterActivity.this, "smartkey.OpenDoorActivity", null);
                finish();
                break;
            case R.id.ll_linlidaojia:
                ac.jump(PropertyIdentifyFamilyAfterActivity.this, "linlidaojia.LinlidaojiaMainActivity", null);
                finish();
                break;
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("小邦提示", true);
        // Overrides the top bar's left action so that it jumps to the home activity and finishes
        // this screen, instead of going back through the verification screens.
        topBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回到首页
                UIHelper.jumpToAndFinish(PropertyIdentifyFamilyAfterActivity.this,
                        AppMainActivity.class);
            }
        });

        // Reads the shared application property stored under "home_grid_btn"; the cast is
        // unchecked, so a value of another type would only fail when its elements are used as
        // HomePageModule.
        homeGridButtons = (List<HomePageModule>) ac.getProperty("home_grid_btn");


        estatePayLayout.setOnClickListener(this);
        openDoorLayout.setOnClickListener(this);
        linlidaojiaLayout.setOnClickListener(this);
    }
}
