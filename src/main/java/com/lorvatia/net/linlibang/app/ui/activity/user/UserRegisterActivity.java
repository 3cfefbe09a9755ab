/*
 * Collects a phone number, SMS verification code, password and optional invite code, and registers
 * a new account. Every edit to the three required fields reruns validateInput quietly, which fades
 * or restores the register button. submitRegister runs the same check with toasts before it sends
 * anything. The code button requests an SMS through CommonApi, and the reply arrives in
 * onEmptyCallBack, which either starts the resend countdown or, for code 1002, offers a jump to
 * login. A successful register arrives in onSuccessCallBack, which stores the session and moves on
 * to UserChangeEstateActivity.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ChannelUtil;
import com.lorvatia.net.linlibang.app.common.TimeCountUtil;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户注册
 */
public class UserRegisterActivity extends AppBaseActivity implements TextWatcher, View.OnTouchListener {

    public ImageView pwdToggleImage;//点击明文密文切换
    public EditText edt_Pwd;
    /**
     * Tracks which transformation edt_Pwd currently uses. It starts false to match the masked
     * default and is flipped only after the toggle has changed both the icon and the method.
     */
    public boolean isShowPwd = false;//是否显示明文密码
    public EditText edt_YanZhengMa;
    public EditText phoneEdit;
    public EditText inviteCodeEdit;
    public Button msgCodeButton;
    public Button registerButton;

    public TextView txt_protocal;
    public TextView tvPrivacyPolicy;
    public TextView tvLogin;

    /**
     * These static accessors let the anonymous dialog listener in onEmptyCallBack reach the phone
     * field and the base class's activity.
     */
    public static EditText getPhoneEdit(UserRegisterActivity registerActivity) {
        return registerActivity.phoneEdit;
    }

    public static Activity getActivity(UserRegisterActivity registerActivity) {
        return registerActivity.activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_user_register;
    }

    @Override
    public void assignViews() {
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(this);

        // Colours the text from character 5 to the end. The trimmed layout text must have at least
        // 5 characters, or setSpan throws. Trimming here also removes any surrounding whitespace
        // from the shown text.
        SpannableStringBuilder builder = new SpannableStringBuilder(tvLogin.getText().toString().trim());
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(com.lorvatia.net.linlibang.app.R.color.color_primary)), 5, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLogin.setText(builder);


        phoneEdit = findViewById(R.id.edt_phone);
        phoneEdit.addTextChangedListener(this);
        edt_YanZhengMa = findViewById(R.id.edt_msg_code);
        edt_YanZhengMa.addTextChangedListener(this);
        msgCodeButton = findViewById(R.id.btn_msg_code);
        edt_Pwd = findViewById(R.id.edt_pwd);
        edt_Pwd.addTextChangedListener(this);
        inviteCodeEdit = findViewById(R.id.edt_yqm);
        registerButton = findViewById(R.id.btn_register);
        txt_protocal = findViewById(R.id.txt_protocol);//注册协议
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);//隐私政策
        pwdToggleImage = findViewById(R.id.img_pwd_chang_show);//点击明文密文切换

        // The touch listeners only log analytics and return false, so focus and typing still
        // behave normally.
        phoneEdit.setOnTouchListener(this);
        edt_Pwd.setOnTouchListener(this);
        inviteCodeEdit.setOnTouchListener(this);
        edt_YanZhengMa.setOnTouchListener(this);
        pwdToggleImage.setOnClickListener(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // assignViews is called here, after super.onViewReady, so the listeners and spans below
        // act on views that have already been looked up.
        assignViews();
        msgCodeButton.setOnClickListener(this);
        //注册协议下标
        SpannableString spanableInfo = new SpannableString(txt_protocal.getText().toString());
        // Underlines from the second character to the one before last, leaving the first and last
        // characters plain. For a 10-character text the span covers indices 1 to 8. The text needs
        // at least two characters, or the end would come before the start.
        spanableInfo.setSpan(new UnderlineSpan(), 1, spanableInfo.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        txt_protocal.setText(spanableInfo);
        txt_protocal.setOnClickListener(this);
        //隐私政策下标
        SpannableString spanableString = new SpannableString(tvPrivacyPolicy.getText().toString());
        spanableString.setSpan(new UnderlineSpan(), 1, spanableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrivacyPolicy.setText(spanableString);
        tvPrivacyPolicy.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN, so each field logs once per touch rather than on
        // every move or up event.
        if (event.getAction() == 0) {
            switch (v.getId()) {
                case R.id.edt_phone:
                    ac.addBeginAppPV("sr_reg_mobile");
                    MobclickAgent.onEvent(activity, "sr_reg_mobile");
                    break;
                case R.id.edt_msg_code:
                    ac.addBeginAppPV("sr_reg_sryzm");
                    MobclickAgent.onEvent(activity, "sr_reg_sryzm");
                    break;
                case R.id.edt_pwd:
                    ac.addBeginAppPV("sr_reg_srmm");
                    MobclickAgent.onEvent(activity, "sr_reg_srmm");
                    break;
                case R.id.edt_yqm:
                    ac.addBeginAppPV("sr_reg_sryqm");
                    MobclickAgent.onEvent(activity, "sr_reg_sryqm");
                    break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first, so the base class still handles its shared views before the
        // screen-specific cases.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_msg_code:
                ac.addBeginAppPV("an_reg_hqyzm");
                MobclickAgent.onEvent(activity, "an_reg_hqyzm");
                // Sends the code request without checking the phone field. The countdown starts
                // only when onEmptyCallBack sees a successful reply, so a rejected request leaves
                // the button usable.
                initLoading();
                break;
            case R.id.btn_register:
                ac.addBeginAppPV("an_reg_tj");
                MobclickAgent.onEvent(activity, "an_reg_tj");
                submitRegister();
                break;
            case R.id.tvLogin:
                finish();
                break;
            case R.id.txt_protocol:
                Bundle bundle = new Bundle();
                bundle.putString("title", "示例应用服务条款");
                // Appends 153 to ARTICLE_URL for the terms page; privacyPolicy builds its URL the
                // same way with 5.
                bundle.putString("url", URLs.ARTICLE_URL + 153);
                UIHelper.jumpTo(this, WebViewActivity.class, bundle);
                break;
            case R.id.tvPrivacyPolicy:
                privacyPolicy();
                break;
            case R.id.img_pwd_chang_show: //密码明文密文切换
                // If the password is shown, masking is restored; otherwise the password is
                // revealed. The icon and the transformation change together, so the icon always
                // matches the current state.
                if (isShowPwd) {
                    pwdToggleImage.setImageResource(R.mipmap.btn_invisible);
                    edt_Pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pwdToggleImage.setImageResource(R.mipmap.btn_visible);
                    edt_Pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation moves the cursor, so it is put back at the end of
                // the trimmed text.
                edt_Pwd.setSelection(edt_Pwd.getText().toString().trim().length());    //将光标模拟到输入框最后
                isShowPwd = !isShowPwd;
                break;
        }
    }

    /**
     * 隐私政策
     */
    public void privacyPolicy() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "隐私政策");
        bundle.putString("url", URLs.ARTICLE_URL + 5);
        UIHelper.jumpTo(this, WebViewActivity.class, bundle);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for all three watched fields with showToast false, so typing only updates the
        // button's alpha and never raises toasts.
        validateInput(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initLoading() {
        String mobileNum = phoneEdit.getText().toString().trim();
        CommonApi.getValidCode(mobileNum, "1",
                resultCallback(URLs.USER_GET_CODE, false));
    }

    private void submitRegister() {
        // The faded button stays clickable because only its alpha changes, so the check is
        // repeated here with toasts before sending.
        if (!validateInput(true)) {
            return;
        }
        String mobileNum = phoneEdit.getText().toString().trim();
        String validateCode = edt_YanZhengMa.getText().toString().trim();
        String s = edt_Pwd.getText().toString().trim();
        // The invite code is never validated and may be sent as an empty string.
        String referralCode = inviteCodeEdit.getText().toString().trim();
        showLoadDialog();
        CommonApi.register(mobileNum, s, validateCode, referralCode, ChannelUtil.getChannel(this), resultCallback(URLs.USER_REGISTER, false));
    }

    /**
     * 验证输入框
     */
    private boolean validateInput(boolean showToast) {
        // Checks phone, then code, then password, and stops at the first empty one, so a submit
        // shows at most one toast. Every failure sets alpha to 0.2, and only full success restores
        // 1. Values are trimmed, so a field holding only spaces counts as empty.
        String mobileNum = phoneEdit.getText().toString().trim();
        String validateCode = edt_YanZhengMa.getText().toString().trim();
        String s = edt_Pwd.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNum)) {
            if (showToast) {
                BaseApplication.showToast("请输入手机号");
            }
            registerButton.setAlpha(0.2f);
            return false;
        }
        if (TextUtils.isEmpty(validateCode)) {
            if (showToast) {
                BaseApplication.showToast("请输入验证码");
            }
            registerButton.setAlpha(0.2f);

            return false;
        }
        if (TextUtils.isEmpty(s)) {
            if (showToast) {
                BaseApplication.showToast("请输入密码");
            }
            registerButton.setAlpha(0.2f);

            return false;
        }
        registerButton.setAlpha(1);

        return true;
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
        // Only the code request is handled here; other URLs get just the base class behaviour
        // called above.
        if (url.equals(URLs.USER_GET_CODE)) {
            if (baseResult.isOk()) {
                // Starts a countdown of 60000 ms in 1000 ms steps on msgCodeButton, which is 60
                // one-second ticks.
                new TimeCountUtil(60000, 1000, android.R.color.transparent, msgCodeButton).start();
            } else {
                // Server code 1002 gets a dialog whose confirm button carries the typed phone
                // number to the login screen. Any other failure only shows the server message.
                if ("1002".equals(baseResult.code)) {
                    new BaseDialog(context, 17)
                            .setTitleText("小邦提示")
                            .setContentText(baseResult.msg)
                            .setCancelText("取消")
                            .setConfirmText("直接登录")
                            .setConfirmClickListener(new BaseDialog.OnBaseDialogClickListener() {
                                @Override
                                public void onClick(BaseDialog sweetAlertDialog) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phone", getPhoneEdit(UserRegisterActivity.this).getText().toString().trim());
                                    // Any existing login screen is finished before a new one opens
                                    // with the phone bundle, so the new one replaces it rather
                                    // than stacking on it. jumpToAndFinish then closes this
                                    // screen.
                                    AppManager.finishActivity(UserLoginActivity.class);
                                    UIHelper.jumpToAndFinish(getActivity(UserRegisterActivity.this), UserLoginActivity.class, bundle);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                } else {
                    BaseApplication.showToast(baseResult.msg);
                }
            }
        }
    }

    @Override
    public void onSuccessCallBack(Object object, boolean fromCache, String url) {
        // Only the register reply is handled here. The object is cast to User, so the API layer
        // must deliver that reply already parsed as a User.
        if (url.equals(URLs.USER_REGISTER)) {
            User user = (User) object;
            // Persists the phone and password as typed, plus the returned token, and then the
            // whole user object.
            ac.setProperty("username", phoneEdit.getText().toString());
            ac.setProperty("password", edt_Pwd.getText().toString());
            ac.setProperty("user_token", user.token);
            ac.saveUserInfo(user);
            BaseApplication.showToast("注册成功");
            if (result.getJump_data() != null) {
                ac.setProperty(ac.getJumpDataKey(), result);
            }
            final Bundle bundle = new Bundle();
            // Passes register=true to UserChangeEstateActivity. This screen finishes with the
            // jump, and any open login screen is finished afterwards, so neither is left behind
            // it.
            bundle.putBoolean("register", true);
            UIHelper.jumpToAndFinish(this, UserChangeEstateActivity.class, bundle);
            AppManager.finishActivity(UserLoginActivity.class);
        }
    }

}
