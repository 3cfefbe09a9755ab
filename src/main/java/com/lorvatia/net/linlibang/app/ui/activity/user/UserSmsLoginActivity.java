/*
 * Runs the SMS-code login screen: the user enters a phone number, requests a code, then logs in
 * with the number and the code. A click on the login button validates the input, shows a loading
 * dialog and calls the login API. The success callback stores the token and profile and records
 * the login time. It then starts two more requests whose replies come back to the same callback
 * and are told apart by URL. Text watchers on both fields keep the login button dimmed until both
 * are filled, and the send-code button starts its countdown only when the code request answers ok.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;

import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ChannelUtil;
import com.lorvatia.net.linlibang.app.common.TimeCountUtil;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.model.YouzanTokenBean;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

public class UserSmsLoginActivity extends AppBaseActivity implements TextWatcher {

    @Override
    public int getLayoutId() {
        return R.layout.user_sms_login;
    }

    public TextView registerView;
    public TextView passwordLoginView;
    public EditText accountEdit, msgCodeEdit;
    public Button loginButton, sendCodeButton;
    @Override
    public void assignViews() {
        registerView = (TextView) findViewById(R.id.tv_register);
        registerView.setOnClickListener(this);

        SpannableString spannableString = new SpannableString(registerView.getText().toString().trim());
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_primary));
        // Colours the label from its seventh character to the end in the primary colour; the
        // trimmed label must hold at least six characters, or setSpan throws.
        spannableString.setSpan(span, 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerView.setText(spannableString);

        accountEdit = (EditText) findViewById(R.id.edt_account);
        // Both fields report to this activity, so each keystroke reruns validateInput without a
        // toast.
        accountEdit.addTextChangedListener(this);
        msgCodeEdit = (EditText) findViewById(R.id.edt_msg_code);
        msgCodeEdit.addTextChangedListener(this);
        sendCodeButton = (Button) findViewById(R.id.btn_msg_code);
        passwordLoginView = (TextView) findViewById(R.id.tvPasswordLogin);
        passwordLoginView.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.login);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // assignViews must run first, because the login and send-code buttons are null until it
        // has looked them up.
        assignViews();
        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:
                initLoading();
                break;
            case R.id.tvPasswordLogin:
                // Finishing this screen returns to the activity beneath it on the stack.
                finish();
                break;
            case R.id.btn_msg_code:
                getMsgCode();
                break;
            case R.id.tv_register:
                UIHelper.jumpTo(this, UserRegisterActivity.class);
                break;
        }
    }

    private void initLoading(){
        // Validates again, this time with toasts, because a dimmed login button can still be
        // clicked.
        if(!validateInput(true)) return;
        String account = accountEdit.getText().toString().trim();
        String msgCode = msgCodeEdit.getText().toString().trim();
        showLoadDialog("登录中...");
        // Two arguments are passed as null and the SMS code goes in the fourth position; the reply
        // arrives in onSuccessCallBack keyed by URLs.USER_LOGIN.
        CommonApi.login(account, null, null, msgCode, ChannelUtil.getChannel(this), "1", resultCallback(URLs.USER_LOGIN,false));
    }

    public void getMsgCode() {
        String mobile = accountEdit.getText().toString().trim();
        // The reply comes back through onEmptyCallBack, not onSuccessCallBack; on success that
        // method starts the resend countdown, and otherwise it shows the server message.
        CommonApi.getValidCode(mobile, "3", resultCallback(URLs.USER_GET_CODE,false));
    }

    @Override
    public void onSuccessCallBack(Object responseObj, boolean fromCache, String url) {
        // Each reply is matched by the URL its callback was created with.
        if (url.equals(URLs.USER_LOGIN)) {
            closeLoadingDialog();
            User user = (User) responseObj;
            // Stores the typed account as username and saves the token before the user is marked
            // logged in and the full profile is saved.
            ac.setProperty("username", accountEdit.getText().toString().trim());
            ac.setProperty("user_token", user.token);
            ac.setHaveLogin(true);
            ac.saveUserInfo(user);
            DBManager.addLoginTime(user.getId(), user.getEstate_id(), AppContext.getTime()+"");
            BaseApplication.showToast("登录成功");
            // Starts the follow-up chain: this reply lands in the next branch, which sends a
            // second login request using the saved user id.
            CommonApi.getYouzanToken(resultCallback(URLs.YOUZAN_TOKEN,false));

            //登录成功后判断是否还有小区信息,没有则跳转小区选择界面
            if (isEstateInfoNull()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("estate_null", true);
                UIHelper.jumpToAndFinish(this, UserChangeEstateActivity.class, bundle);
            } else {
                UIHelper.jumpToAndFinish(activity, AppMainActivity.class);
            }
            // Also asks AppManager to finish UserLoginActivity, so neither login screen stays in
            // the stack.
            AppManager.finishActivity(UserLoginActivity.class);
        }else if(url.equals(URLs.YOUZAN_TOKEN)){
            YouzanTokenBean bean = (YouzanTokenBean) responseObj;
            // The token reply is not read. It only triggers the second request, which takes its id
            // from the profile saved in the login branch.
            CommonApi.getYouzanLogin(ac.getUserInfo().getId(), resultCallback(URLs.YOUZAN_LOGIN, false));
        }else if(url.equals(URLs.YOUZAN_LOGIN)){
            YouzanTokenBean youzanTokenBean=(YouzanTokenBean)responseObj;
            // A null reply is skipped, leaving any earlier saved info unchanged.
            if(youzanTokenBean!=null){
                Logger.e("有赞登录成功："+new Gson().toJson(youzanTokenBean));
                ac.saveYouzanInfo(youzanTokenBean);
            }
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {
        // The base class handles the result first; this override then looks only at the code
        // request.
        super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
        if(url.equals(URLs.USER_GET_CODE)){
            if (baseResult.isOk()) {
                // Sets up a countdown of 60 * 1000 = 60000 with steps of 1000 on the send-code
                // button. A failed request instead shows baseResult.msg and leaves the button
                // alone.
                TimeCountUtil timeCountUtil = new TimeCountUtil(60 * 1000, 1000, android.R.color.transparent, sendCodeButton);
                timeCountUtil.start();
            } else {
                BaseApplication.showToast(baseResult.msg);
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change in either field; because showToast is false, it only updates the
        // button's alpha.
        validateInput(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Checks the trimmed account first and then the trimmed code, stopping at the first empty one.
     * For example, account "138" with code "" sets alpha 0.2 and returns false. Only when both are
     * filled is alpha set back to 1 and true returned; input made only of whitespace counts as
     * empty.
     */
    private boolean validateInput(boolean showToast) {
        String account = accountEdit.getText().toString().trim();
        String msgCode = msgCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            loginButton.setAlpha(0.2f);
            if(showToast)
                BaseApplication.showToast("请输入手机号");
            return false;
        } else if (TextUtils.isEmpty(msgCode)) {
            loginButton.setAlpha(0.2f);
            if(showToast)
                BaseApplication.showToast("请输入验证码");
            return false;
        }
        loginButton.setAlpha(1f);
        return true;
    }
}
