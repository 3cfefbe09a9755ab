/*
 * Verifies the user as a family member of a property owner by submitting a name, ID number, phone
 * and SMS code. Name and ID can be prefilled from the launch bundle. The code button sends a code
 * request whose reply is handled in onEmptyCallBack, where an OK result starts a 60-second
 * countdown on that button. The save button checks the four fields and calls
 * propertyFamilyidentify. On success a UserCenterEvent is posted and the screen is replaced by
 * either the main screen or PropertyIdentifyFamilyAfterActivity, depending on
 * PropertyIdentifyMainActivity.needConfirmIdentify.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.TimeCountUtil;
import com.lorvatia.net.linlibang.app.event.UserCenterEvent;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.LimitEditText;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

public class PropertyIdentifyFamilyActivity extends AppBaseActivity {

    public TopBarView topBarView;
    public SimpleDraweeView imgType;
    public TextView txtName;
    public LimitEditText edtName;
    public EditText edtIdentifyNumber;
    public Button btnSave;
    public LimitEditText edtPhone;
    public LimitEditText edtCode;
    public Button btnCode;
    /**
     * Prefill values from the launch bundle; they stay empty without a bundle and are set to null
     * once copied into the fields.
     */
    public String ownerName = "";
    public String idNumber = "";

    @Override
    public int getLayoutId() {
        return R.layout.act_propertyidentify_family;
    }

    @Override
    public void assignViews() {
        // The bundle is read here, before the views are looked up, so the values are ready for
        // onViewReady to place.
        if (mBundle != null) {
            ownerName = mBundle.getString("owner_name");
            idNumber = mBundle.getString("id_num");
        }
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        imgType = (SimpleDraweeView) findViewById(R.id.img_type);
        txtName = (TextView) findViewById(R.id.txt_name);
        edtName = (LimitEditText) findViewById(R.id.edt_name);
        edtIdentifyNumber = (EditText) findViewById(R.id.edt_identify_number);
        btnSave = (Button) findViewById(R.id.btn_save);
        edtPhone = (LimitEditText) findViewById(R.id.edt_phone);
        edtCode = (LimitEditText) findViewById(R.id.edt_code);
        btnCode = (Button) findViewById(R.id.btn_code);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; the save press logs its analytics event before
        // validation, so it is counted even when validation fails.
        switch (v.getId()) {
            case R.id.btn_save:
                ac.addBeginAppPV("an_geren_sfyz_family_rz");
                MobclickAgent.onEvent(activity, "an_geren_sfyz_family_rz");
                submitIdentify();
                break;
            case R.id.btn_code:
                getMsgCode();
                break;
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // The reply to the code request from getMsgCode is matched by URL here; only an OK result
        // starts the countdown.
        if (url.equals(URLs.USER_GET_CODE)) {
            if (result.isOk()) {
                // A total of 60000 ms in 1000 ms steps drives the countdown on btnCode, which is
                // about 60 ticks.
                TimeCountUtil timeCountUtil = new TimeCountUtil(60000L, 1000L, btnCode);
                timeCountUtil.start();
            }
        }
    }
    /**
     * 请求回调
     */
    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        eventBus.post(new UserCenterEvent(true, UserCenterEvent.PROPERTY_IDENTIFYFAMIMEMBER, ""));
        // When the main identify screen is flagged for confirmation, that screen is closed too and
        // the user lands on AppMainActivity; otherwise this screen is replaced by the follow-up
        // family screen.
        if (PropertyIdentifyMainActivity.needConfirmIdentify) {
            AppManager.finishActivity(PropertyIdentifyMainActivity.class);
            UIHelper.jumpToAndFinish(activity, AppMainActivity.class);
        } else {
            UIHelper.jumpToAndFinish(activity, PropertyIdentifyFamilyAfterActivity.class);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        txtName.setText("身份认证");
        topBarView.config("认证业主家人", true);
        btnSave.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        ac.imageConfig.displaySmallImage("res:///2131624472", imgType, R.color.white, getResources().getDimension(R.dimen.px2dp));
        if (!"".equals(ownerName)) {
            edtName.setText(ownerName);
            ownerName = null;
        }
        if (!"".equals(idNumber)) {
            edtIdentifyNumber.setText(idNumber);
            idNumber = null;
        }
        edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String getName = edtName.getText().toString().trim();
                    if (!Check.isEmpty(getName)) {
                        getName.length();
                    }
                }
            }
        });

        setFieldTags();
    }

    /** 业主家人认证 */
    private void submitIdentify() {
        String name = edtName.getText().toString();
        String identify = edtIdentifyNumber.getText().toString();
        String phone = edtPhone.getText().toString();
        String code = edtCode.getText().toString();
        // Checks run in field order and stop at the first empty field; ID and phone are checked
        // only for emptiness here, not for format.
        if (Check.isEmpty(name)) {
            BaseApplication.showToast("业主姓名不能为空");
            return;
        }
        if (Check.isEmpty(identify)) {
            BaseApplication.showToast("业主身份证信息不能为空");
            return;
        }
        if (Check.isEmpty(phone)) {
            BaseApplication.showToast("手机号码不能为空");
            return;
        }
        if (Check.isEmpty(code)) {
            BaseApplication.showToast("验证码不能为空");
            return;
        }
        PropertyIdentifyApi.propertyFamilyidentify(ac.getUserId_2(), name, identify, phone, code, resultCallback(URLs.PROPERTYIDENTIFY_FAMILYIDENTIFY, false));
    }

    /** 获取验证码 */
    private void getMsgCode() {
        // Needs a non-empty phone that Check.isMobileNO accepts after trimming; the literal "5" is
        // passed unchanged to getValidCode.
        if (!Check.isEmpty(edtPhone.getText().toString()) && Check.isMobileNO(edtPhone.getText().toString().trim())) {
            CommonApi.getValidCode(edtPhone.getText().toString().trim(), "5", resultCallback(URLs.USER_GET_CODE, false));
        } else {
            BaseApplication.showToast("请正确的输入手机号");
        }
    }

    /**
     * Attaches string tags to the name and ID fields, using the same sr_ naming as the tracking
     * keys elsewhere in this document.
     */
    private void setFieldTags() {
        edtName.setTag("sr_geren_sfyz_family_name");
        edtIdentifyNumber.setTag("sr_geren_sfyz_family_cid");
    }
}
