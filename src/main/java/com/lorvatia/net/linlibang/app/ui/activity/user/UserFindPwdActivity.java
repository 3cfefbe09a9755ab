/*
 * Password-recovery screen with four text fields (phone, verification code, new password, repeat)
 * and two buttons. Every edit to a field reruns checkInput silently, which dims or restores the
 * confirm button. The code button sends a code request. The confirm button rechecks the fields
 * with toasts before submitting. Both requests report back through onEmptyCallBack, which tells
 * them apart by URL: a sent code starts a countdown on the code button, and a successful reset
 * closes the screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.draberex.baseblock.BaseApplication;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.TimeCountUtil;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

/**
 * Registered as the TextWatcher of the four input fields; only onTextChanged does any work.
 */
public class UserFindPwdActivity extends AppBaseActivity implements TextWatcher {

    public EditText edtPhone;
    public EditText edtMsgCode;
    public Button btnMsgCode;
    public EditText edtPwd;
    public EditText edtAgainPwd;
    public Button btnConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.act_find_pwd;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        assignViews();
        topBarView.config("找回密码");
        topBarView.hideViewLine();

        // Both buttons share this activity as listener, so onClick below dispatches by view id;
        // assignViews must have filled these fields first.
        btnConfirm.setOnClickListener(this);
        btnMsgCode.setOnClickListener(this);
    }

    @Override
    public void assignViews() {
        edtPhone = (EditText)findViewById(R.id.edt_phone);
        edtPhone.addTextChangedListener(this);
        edtMsgCode = (EditText)findViewById(R.id.edt_msg_code);
        edtMsgCode.addTextChangedListener(this);
        btnMsgCode = (Button)findViewById(R.id.btn_msg_code);
        edtPwd = (EditText)findViewById(R.id.edt_pwd);
        edtPwd.addTextChangedListener(this);
        edtAgainPwd = (EditText)findViewById(R.id.edt_again_pwd);
        edtAgainPwd.addTextChangedListener(this);
        btnConfirm = (Button)findViewById(R.id.btn_confirm);
    }


    /**
     * Checks only that each trimmed field is non-empty, in the order phone, code, password,
     * repeat; the first empty one picks the toast and ends the check. Dimming to 0.2 alpha is
     * visual only: the button keeps its click listener, so a tap still reaches submitForgetPwd,
     * which reruns this check with toasts on.
     */
    private boolean checkInput(boolean isToast){
        String phone = edtPhone.getText().toString().trim();
        String msgCode = edtMsgCode.getText().toString().trim();
        String pwd = edtPwd.getText().toString().trim();
        String againPwd = edtAgainPwd.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            if(isToast)
                BaseApplication.showToast("请输入手机号");
            btnConfirm.setAlpha(0.2f);
            return false;
        }else if(TextUtils.isEmpty(msgCode)){
            if(isToast)
                BaseApplication.showToast("请输入验证码");
            btnConfirm.setAlpha(0.2f);
            return false;
        }else if(TextUtils.isEmpty(pwd)){
            if(isToast)
                BaseApplication.showToast("请输入新密码");
            btnConfirm.setAlpha(0.2f);
            return false;
        }else if(TextUtils.isEmpty(againPwd)) {
            if(isToast)
                BaseApplication.showToast("请再次输入新密码");
            btnConfirm.setAlpha(0.2f);
            return false;
        }
        btnConfirm.setAlpha(1f);
        return true;
    }

    private void submitForgetPwd(){
        if(!checkInput(true))
            return;
        String phone = edtPhone.getText().toString().trim();
        String msgCode = edtMsgCode.getText().toString().trim();
        String pwd = edtPwd.getText().toString().trim();
        String againPwd = edtAgainPwd.getText().toString().trim();
        // Inherited flag, set false here and true in initLoading, so the two requests run with
        // different values.
        isShowError = false;
        // Arguments go in the order phone, new password, repeat, code; the reply arrives in
        // onEmptyCallBack tagged with USER_FORGET_PWD.
        CommonApi.forgetPassword(phone, pwd, againPwd, msgCode, resultCallback(URLs.USER_FORGET_PWD, false));
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
  // Both requests share this callback, so the URL tag given to resultCallback is the only way to
  // tell which one answered.
  if(url.equals(URLs.USER_GET_CODE)){
        if(result.isOk()){
            // Built with 60 * 1000 = 60000 ms in total and a 1000 ms step on the code button, and
            // started only after a code request succeeded.
            new TimeCountUtil(60*1000L, 1000L,android.R.color.transparent, btnMsgCode).start();
        }
    }else  if(url.equals(URLs.USER_FORGET_PWD)){
        if(result.isOk()){
            BaseApplication.showToast("密码重置成功");
            // On success the screen closes; on failure it stays open and shows the server message,
            // so the fields can be corrected.
            finish();
        }else{
            BaseApplication.showToast(result.msg);
        }
    }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_msg_code:
                initLoading();
                break;
            case R.id.btn_confirm:
            submitForgetPwd();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke in any of the four fields with toasts off, so the confirm
        // button's alpha follows the current input.
        checkInput(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // Requests a verification code for the entered phone number
    private void initLoading(){
        // The trimmed phone is sent without the emptiness check that guards the confirm button.
        String phone = edtPhone.getText().toString().trim();
        isShowError = true;
       CommonApi.getValidCode(phone, "2", resultCallback(URLs.USER_GET_CODE, false));
    }
}
