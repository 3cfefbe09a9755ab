/*
 * Lets the signed-in user bind a family member by entering a name, a phone number and an optional
 * remark. Touches on each input field are reported as page-view and analytics events. The save
 * button runs initLoading, which checks the required fields and calls
 * PropertyIdentifyApi.addPropertyFamilyMember. On a successful response a PropertyIdentifyEvent of
 * type ADD_FAMILYMEMBER is posted on the event bus and the screen closes.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.LimitEditText;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

public class PropertyIdentifyAddFamilyActivity extends AppBaseActivity implements View.OnTouchListener {

    public TopBarView topBarView;
    public SimpleDraweeView imgType;
    public TextView txtUsername;
    public LimitEditText edtName;
    public LimitEditText edtPhone;
    public LimitEditText edtRemark;
    public Button btnSave;
    /**
     * Snapshots of the three inputs, refreshed each time save is pressed.
     */
    public String memberName;
    public String memberPhone;
    public String memberRemark;

    @Override
    public int getLayoutId() {
        return R.layout.act_propertyidentify_addfamily;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        imgType = (SimpleDraweeView) findViewById(R.id.img_type);
        txtUsername = (TextView) findViewById(R.id.txt_username);
        edtName = (LimitEditText) findViewById(R.id.edt_name);
        edtPhone = (LimitEditText) findViewById(R.id.edt_phone);
        edtRemark = (LimitEditText) findViewById(R.id.edt_remark);
        btnSave = (Button) findViewById(R.id.btn_save);
        // All three fields share this activity as their touch listener, so onTouch tells them
        // apart by view id.
        edtName.setOnTouchListener(this);
        edtPhone.setOnTouchListener(this);
        edtRemark.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press counts, so one tap logs one event rather than one per move or
        // release event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.edt_name:
                    ac.addBeginAppPV("sr_geren_family_name");
                    MobclickAgent.onEvent(activity, "sr_geren_family_name");
                    break;
                case R.id.edt_phone:
                    ac.addBeginAppPV("sr_geren_family_mobile");
                    MobclickAgent.onEvent(activity, "sr_geren_family_mobile");

                    break;
                case R.id.edt_remark:
                    ac.addBeginAppPV("sr_geren_family_beizhu");
                    MobclickAgent.onEvent(activity, "sr_geren_family_beizhu");
                    break;
            }
        }

        // Returning false leaves the touch unconsumed, so the field still gets focus and the
        // keyboard as usual.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                initLoading();
                break;
        }
    }

    private void initLoading() {
        memberName = edtName.getText().toString();
        memberPhone = edtPhone.getText().toString();
        memberRemark = edtRemark.getText().toString();
        // The name is checked before the phone, so with both empty only the name prompt appears;
        // the remark is optional and the phone gets no format check here.
        if (Check.isEmpty(memberName)) {
            BaseApplication.showToast("请输入姓名");
            return;
        } else if (Check.isEmpty(memberPhone)) {
            BaseApplication.showToast("请输入手机号码");
            return;
        }

        // The response is delivered to onSuccessCallBack, keyed by
        // PROPERTYIDENTIFY_ADD_FAMILYMEMBER.
        PropertyIdentifyApi.addPropertyFamilyMember(ac.getUserId_2(), memberName, memberPhone, memberRemark, resultCallback(URLs.PROPERTYIDENTIFY_ADD_FAMILYMEMBER, false));
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("绑定我的家人", true);
        btnSave.setOnClickListener(this);
        // Shows the signed-in user's full name above the form.
        txtUsername.setText(ac.getUserInfo().getFull_name());
        ac.imageConfig.displaySmallImage("res:///2131624472", imgType, R.color.white, getResources().getDimension(R.dimen.px2dp));
    }

    /**
     * 请求回调
     */
    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        // This screen sends only the one request, so no URL check is made before posting the event
        // and closing.
        eventBus.post(new PropertyIdentifyEvent(true, PropertyIdentifyEvent.ADD_FAMILYMEMBER, ""));
        finish();
    }
}
