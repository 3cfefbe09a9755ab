/*
 * Edits a family member's name, phone and remark. onViewReady takes the member from the bundle,
 * copies its values into the member fields and the edit boxes, and locks the phone box. The save
 * button runs submitForm, which re-reads the boxes, validates them and calls the modify API. When
 * the empty-result callback reports data, the submitted values are written into the same member
 * object. That object is then posted as a PropertyIdentifyEvent and the screen closes.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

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
import com.lorvatia.net.linlibang.app.model.PropertyMyFamilyMember;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.LimitEditText;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

/**
 * 修改物业家属登录验证信息
 */
public class PropertyIdentifyModifyFamilyActivity extends AppBaseActivity {

    public SimpleDraweeView    imgType;
    public TopBarView          topBarView;
    public TextView            txtUsername;
    public LimitEditText       edtName;
    public LimitEditText       edtPhone;
    public LimitEditText       edtRemark;
    public Button              btnSave;

    /**
     * Values being edited: filled from the member in onViewReady and overwritten with the trimmed
     * box contents on each submit, then copied into member on success.
     */
    public String              memberId;
    public String              memberMobile;
    public String              memberName;
    public String              memberRemark;

    /**
     * The object received in the bundle; it is mutated in place and posted in the success event
     * rather than replaced.
     */
    public PropertyMyFamilyMember member;

    /**
     * Sets each edit box's view tag to a fixed string; runs last in onViewReady, after the boxes
     * have been filled.
     */
    private void initLoading() {
        edtName.setTag("sr_geren_family_name");
        edtPhone.setTag("sr_geren_family_mobile");
        edtRemark.setTag("sr_geren_family_beizhu");
    }

    private void submitForm() {
        memberMobile = edtPhone.getText().toString().trim();
        memberName = edtName.getText().toString().trim();
        memberRemark = edtRemark.getText().toString().trim() + "";

        // Checks run in order and stop at the first failure with a toast, so the API is called
        // only when all pass. An empty mobile gets the message about fewer than 11 digits.
        if (Check.isEmpty(memberName)) {
            BaseApplication.showToast("姓名不能为空");
            return;
        }
        if (Check.isEmpty(memberMobile)) {
            BaseApplication.showToast("手机号码不足11位");
            return;
        }
        // The pattern must match the whole string: a 1, then one of 3–9, then exactly nine digits.
        // So "13812345678" passes, while "12812345678" and a 10-digit number fail.
        if (!memberMobile.matches("[1][3456789]\\d{9}")) {
            BaseApplication.showToast("手机号码不合法");
            return;
        }

        // memberId is never edited in the form, so the request always targets the member that was
        // passed in.
        PropertyIdentifyApi.modifyPropertyFamilyMember(ac.getUserId_2(), memberId, memberName, memberMobile, memberRemark, resultCallback(
                URLs.PROPERTYIDENTIFY_MODIFY_FAMILYMEMBER, false));
    }

    @Override
    public void assignViews() {
        topBarView =  findViewById(R.id.top_bar);
        imgType =  findViewById(R.id.img_type);
        txtUsername = findViewById(R.id.txt_username);
        edtName =  findViewById(R.id.edt_name);
        edtPhone = findViewById(R.id.edt_phone);
        edtRemark =  findViewById(R.id.edt_remark);
        btnSave =  findViewById(R.id.btn_save);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_propertyidentify_modifyfamily;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                submitForm();
                break;
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // Any empty-result callback with data is treated as a successful save; no URL is checked
        // here.
        if (result.isHasData()) {
            member.setFamily_name(memberName);
            member.setFamily_mobile(memberMobile);
            member.setRemark(memberRemark);
            eventBus.post(new PropertyIdentifyEvent(true, PropertyIdentifyEvent.MODIFY_FAMILYMEMBER,
                    member));
            finish();
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (null != mBundle) {
            // The phone box is made non-focusable and shows a toast when tapped, so the mobile
            // sent on save is the one loaded from the member.
            member = (PropertyMyFamilyMember) mBundle
                    .getSerializable("PROPERTYMYFAMILYMEMBER");
            memberName = member.getFamily_name();
            memberMobile = member.getFamily_mobile();
            memberRemark = member.getRemark();
            memberId = member.getMember_id();
            edtPhone.setFocusable(false);
            edtPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BaseApplication.showToast("手机号不可以进行修改噢");
                }
            });
        }
        ac.imageConfig.displaySmallImage("res:///2131624472", imgType,
                R.color.white, getResources().getDimension(R.dimen.px2dp));
        // The label shows the logged-in user's full name, not the family member's.
        txtUsername.setText(ac.getUserInfo().getFull_name());
        topBarView.config("编辑资料", true);
        edtPhone.setText(memberMobile + "");
        edtName.setText(memberName + "");
        edtRemark.setText(memberRemark + "");
        btnSave.setOnClickListener(this);
        initLoading();
    }
}
