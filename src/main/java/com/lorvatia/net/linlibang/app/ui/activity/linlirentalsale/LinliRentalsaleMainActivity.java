/*
 * Entry screen of the rental and sale section. After the layout is bound, each of the three public
 * View handlers records an analytics event under one key and then opens a screen: the
 * parking-space screen, the house request form, or the contact screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linlirentalsale;

import android.view.View;
import android.widget.ImageView;

import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

/**
 * 邻里租售主页面
 */
public class LinliRentalsaleMainActivity extends AppBaseActivity {

    public TopBarView topBarView;
    public ImageView imgHeader;

    @Override
    public int getLayoutId() {
        return R.layout.act_linli_rentalsale;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.topbar_view);
        imgHeader = (ImageView) findViewById(R.id.img_header);
        ac.configHeight(imgHeader);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("租售中心");
    }

    //停车场租赁
    public void cartportLookRent(View view) {
        // The same event key goes to both analytics calls before the jump, so both calls count the
        // same tap.
        ac.addBeginAppPV("an_house_cqzg");
        MobclickAgent.onEvent(activity, "an_house_cqzg");
        UIHelper.jumpTo(activity, LinliRentalsaleCartportActivity.class);
    }

    //求租
    public void rentalLookRent(View view) {
        // Opens LinliRentalsaleHouseActivity, which starts in its rent tab.
        ac.addBeginAppPV("an_house_qzg");
        MobclickAgent.onEvent(activity, "an_house_qzg");
        UIHelper.jumpTo(activity, LinliRentalsaleHouseActivity.class);
    }

    //租售发布
    public void rentalRent(View view) {
        ac.addBeginAppPV("an_house_zs");
        MobclickAgent.onEvent(activity, "an_house_zs");
        UIHelper.jumpTo(activity, LinliRentalsaleContactActivity.class);
    }

    /**
     * Left empty because this screen sends no requests of its own.
     */
    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {

    }
}
