/*
 * Takes the SMS code for a flagged login and completes sign-in. Phone and the "error" flag come
 * from the bundle. The resend button runs a 60-second countdown at start, unless the previous
 * screen reported "isError", and again after each successful resend. On login success the user and
 * token are stored, a token request and then a second login request are chained through
 * onSuccessCallBack, and the screen moves to estate selection or the main page.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.ClickUtils;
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
import com.lorvatia.net.linlibang.app.ui.view.ClearEditText;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

/**
 * 异常验证
 */

public class UserExceptionLoginYZActivity extends AppBaseActivity implements TextWatcher {

    public TopBarView topBar;
    public TextView msgText;
    public String phone = null;
    public ClearEditText codeEdit;
    public Button loginButton;
    public Button retryButton;
    /**
     * Holds "isError" or "noError" from the previous screen, or null without a bundle; only
     * "isError" suppresses the first countdown.
     */
    public String error = null;
    public TextView errorText;
    public TextView outDateText;

    @Override
    public int getLayoutId() {
        return R.layout.act_exception_login_yz;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        // Read here, before onViewReady, because onViewReady uses phone at once for the masked
        // message.
        if (mBundle != null) {
            phone = mBundle.getString("phone", null);
            error = mBundle.getString("error", null);
        }
        topBar = (TopBarView) findViewById(R.id.top_bar);
        msgText = (TextView) findViewById(R.id.tv_msg);
        codeEdit = (ClearEditText) findViewById(R.id.et_code);
        // Each keystroke runs updateLoginState(false), so the button's alpha tracks whether the
        // code is blank, without a toast.
        codeEdit.addTextChangedListener(this);
        loginButton = (Button) findViewById(R.id.btn_login);
        retryButton = (Button) findViewById(R.id.btn_retry);
        errorText = (TextView) findViewById(R.id.tv_error);
        outDateText = (TextView) findViewById(R.id.tv_out_date);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBar.config("填写验证码");
        topBar.post(new Runnable() {
            @Override
            public void run() {
                topBar.configCenter();
            }
        });
        msgText.setText("我们已经将验证码信息发送到" + getEncryptPhone(phone) + "，5分钟内有效，请注意查收！");
        if (!"isError".equals(error)) {
            // Counts 60 seconds in 1-second steps on retryButton.
            new TimeCountUtil(60000L, 1000L, retryButton).start();
        }
        retryButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * Same masking as the previous screen: "12345678901" becomes "123****8901"; needs a non-null
     * phone of at least 7 characters.
     */
    public String getEncryptPhone(String phone) {
        // 隐藏第4到第7位
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        // The loading dialog opened in initLoading is closed here. The phone is stored as
        // "username" along with the token, the app is marked logged in, and a login time is
        // recorded for the user and estate.
        if (url.equals(URLs.USER_LOGIN)) {
            closeLoadingDialog();
            User user = (User) result;
            ac.setProperty("username", phone);
            ac.setProperty("user_token", user.token);
            ac.setHaveLogin(true);
            ac.saveUserInfo(user);
            // 存储用户信息
            DBManager.addLoginTime(user.getId(), user.getEstate_id(), AppContext.getTime()
                    + "");
            BaseApplication.showToast("登录成功");
            CommonApi.getYouzanToken(resultCallback(URLs.YOUZAN_TOKEN, false));
            // With no estate info the user goes to UserChangeEstateActivity with estate_null=true,
            // and otherwise to AppMainActivity; AppManager is also asked to finish activities of
            // this class.
            if (isEstateInfoNull()) { //判断小区基础信息是否为空

                Bundle bundle = new Bundle();
                bundle.putBoolean("estate_null", true);
                UIHelper.jumpToAndFinish(this, UserChangeEstateActivity.class, bundle);
            } else {
                UIHelper.jumpToAndFinish(activity, AppMainActivity.class);
            }
            AppManager.finishActivity(UserExceptionLoginYZActivity.class);
        }else if (url.equals(URLs.YOUZAN_TOKEN)) {
            // The token body is not used; its arrival only triggers the YOUZAN_LOGIN request with
            // the saved user's id, and that reply is saved below when non-null.
            YouzanTokenBean youzanTokenBean = (YouzanTokenBean) result;
            CommonApi.getYouzanLogin(ac.getUserInfo().getId(),resultCallback(URLs.YOUZAN_LOGIN, false));
        } else if (url.equals(URLs.YOUZAN_LOGIN)) {
            YouzanTokenBean youzanTokenBean = (YouzanTokenBean) result;
            if (youzanTokenBean != null) {
                Logger.e("有赞登录成功："+ new Gson().toJson(youzanTokenBean));
                ac.saveYouzanInfo(youzanTokenBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ClickUtils.isFastDoubleClick(v)) {          // 防止重复点击
            return;
        }
        switch (v.getId()) {
            case R.id.btn_retry:
                getMsgCode();
                break;
            case R.id.btn_login:
                initLoading();
                break;
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult perb, boolean isDefaultLoad, boolean fromCache,
            String url) {
        super.onEmptyCallBack(perb, isDefaultLoad, fromCache, url);
        if (url.equals(URLs.USER_GET_CODE)) {
            // A successful resend restarts the countdown. A failure leaves the button as it is and
            // toasts the server message for code "1000", or a fixed too-many-SMS text for any
            // other code.
            if (perb.isOk()) {
                new TimeCountUtil(60000L, 1000L, retryButton).start();
            } else {
                if ("1000".equals(perb.getCode())) {
                    BaseApplication.showToast(perb.getMsg());
                } else {
                    BaseApplication.showToast("发送短信次数过多");

                }
            }
        }
    }

    private void initLoading() {

        // A blank or whitespace-only code gets a toast and a dimmed button, and nothing is sent.
        if (!updateLoginState(true)) {
            return;
        }
        showLoadDialog();
        CommonApi.login(phone, null, null, codeEdit.getText().toString().trim(),
            ChannelUtil.getChannel(this), "3", resultCallback(URLs.USER_LOGIN, false));
    }

    /**
     * Returns false and sets alpha 0.2 when the trimmed code is empty, and returns true with alpha
     * 1.0 otherwise. The button stays clickable, so this return value is what blocks an empty
     * login on click.
     */
    private boolean updateLoginState(boolean needToast) {
        if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            if (needToast) {
                BaseApplication.showToast("请输入验证码");
            }
            loginButton.setAlpha(0.2f);
            return false;

        } else {

            loginButton.setAlpha(1.0f);
            return true;
        }
    }

    public void getMsgCode() {
        CommonApi.getValidCode(phone, "4", resultCallback(URLs.USER_GET_CODE, false));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginState(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
