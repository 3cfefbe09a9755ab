/*
 * Password login screen. assignViews binds the views, and onViewReady wires the clicks and
 * pre-fills the account from the incoming bundle or from saved credentials, starting login at once
 * when the bundle asks for it. Every edit to the three inputs reruns checkInputs silently, which
 * dims or restores the login button. initLoading checks the inputs and the local image code, then
 * sends the login request. Replies come back through onSuccessCallBack or onEmptyCallBack, told
 * apart by URL. A success saves the user, chains the YOUZAN_TOKEN and YOUZAN_LOGIN requests and
 * leaves the screen, while failed logins are counted until the code row appears.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.InputWindowUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.view.dialog.BaseListDialog;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ChannelUtil;
import com.lorvatia.net.linlibang.app.common.CodeBitmap;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.model.YouzanTokenBean;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

import java.util.Arrays;
import java.util.List;

public class UserLoginActivity extends AppBaseActivity implements TextWatcher {
    public EditText accountEdit;
    public EditText passwordEdit;
    public LinearLayout codeLayout;
    public EditText codeEdit;
    public ImageButton codeRefreshButton;
    public ImageView codeImage;
    public TextView findPasswordText;
    public Button loginButton;
    public TextView smsLoginText;
    public TextView registerText;
    public ImageView passwordToggleImage;
    public TextView envText;
    /**
     * Starts false, matching the masked field; the toggle click sets the icon and transformation
     * for the new state and only then flips this flag.
     */
    public boolean passwordVisible = false;
    /**
     * Counts empty login replies in onEmptyCallBack; the code row is revealed only when the count
     * reaches exactly 3, and nothing shown here resets it.
     */
    public int loginFailCount = 0;
    /**
     * Set in onPause and cleared in onResume, so the delayed keyboard hide runs only when
     * returning to the screen, never on the first resume.
     */
    public boolean paused = false;

    @Override
    public int getLayoutId() {
        return R.layout.user_login;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        accountEdit = findViewById(R.id.edt_account);
        // The activity is the TextWatcher for account, password and code alike, so an edit in any
        // of them reruns checkInputs(false).
        accountEdit.addTextChangedListener(this);
        passwordEdit = findViewById(R.id.edt_pwd);
        passwordEdit.addTextChangedListener(this);
        codeLayout = findViewById(R.id.llayout_code);
        codeEdit = findViewById(R.id.edt_code);
        codeEdit.addTextChangedListener(this);
        codeImage = findViewById(R.id.img_code);
        codeRefreshButton = findViewById(R.id.imgBtn_code);
        findPasswordText = findViewById(R.id.tv_find_psw);
        loginButton = findViewById(R.id.login);
        smsLoginText = findViewById(R.id.txt_sms_login);
        registerText = findViewById(R.id.tv_register);
        passwordToggleImage = findViewById(R.id.img_pwd_chang_show);
        envText = findViewById(R.id.tv_com);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The key includes the current version code, so the "FirstIn" flag is cleared per app
        // version.
        ac.setProperty("FirstIn" + ac.getVersionCode(), false);
        // 设置点击事件
        loginButton.setOnClickListener(this);
        findPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        codeRefreshButton.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        envText.setOnClickListener(this);
        passwordToggleImage.setOnClickListener(this);
        smsLoginText.setOnClickListener(this);
        //改变非主体部分的颜色效果
        String registerStr = registerText.getText().toString().trim();
        SpannableString spannableString = new SpannableString(registerStr);
        // Colors from character 6 to the end, so the trimmed register text must be at least 6
        // characters long, or setSpan rejects the range.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_primary)), 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerText.setText(spannableString);
        //设置环境
        envText.setText("设置环境--" + URLs.url);
        // The label still shows the current URLs.url, but while it is GONE it cannot be tapped, so
        // switchApi cannot be reached.
        envText.setVisibility(View.GONE);
        //初始化验证码
        Bitmap bitmap = CodeBitmap.getInstance().createBitmap(this);
        codeImage.setImageBitmap(bitmap);
        //获取上个界面传递的property,无此项则显示默认
        String property = null, msg = null;
        if (mBundle != null) {
            // Defaults to "", so when a bundle exists the property is never null afterwards.
            property = mBundle.getString("phone", "");
            if (!Check.isEmpty(property)) {
                //不为空时自动加载
                accountEdit.setText(property);
                //密码框获取焦点
                passwordEdit.setFocusable(true);
                passwordEdit.requestFocus();
            }
            msg = mBundle.getString("msg", "");
        }
        // Saved credentials are used only when no phone was passed; a passed phone leaves the
        // password field empty for the user to fill in. Cursors are placed at the end of each
        // text.
        if (Check.isEmpty(property)) {
            //自动填入已保存的账号密码
            String username = ac.getProperty("username", "");
            String password = ac.getProperty("password", "");
            accountEdit.setText(username);
            accountEdit.setSelection(username.length());
            passwordEdit.setText(password);
            passwordEdit.setSelection(password.length());
        }
        //是否自动登陆
        if (Check.compareString(msg, "autoLogin")) {
            initLoading();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Repeated fast taps are dropped before any branch runs, so one double tap cannot send two
        // login requests.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBtn_code:
            case R.id.img_code:
                // 重新刷新验证码
                Bitmap bitmap = CodeBitmap.getInstance().createBitmap(this);
                codeImage.setImageBitmap(bitmap);
                break;
            case R.id.img_pwd_chang_show:
                //判断密码是否显示
                if (passwordVisible) {
                    //不显示状态
                    passwordToggleImage.setImageResource(R.mipmap.btn_invisible);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //显示状态
                    passwordToggleImage.setImageResource(R.mipmap.btn_visible);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation moves the cursor, so it is put back at the end. It
                // uses the trimmed length, so with "abc  " the cursor lands after "c", not after
                // the spaces.
                passwordEdit.setSelection(passwordEdit.getText().toString().trim().length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.login:
                initLoading();
                break;
            case R.id.tv_register:
                UIHelper.jumpTo(this, UserRegisterActivity.class);
                break;
            case R.id.tv_find_psw:
                UIHelper.jumpTo(this, UserFindPwdActivity.class);
                break;
            case R.id.tv_com:
                switchApi();
                break;
            case R.id.txt_sms_login:
                UIHelper.jumpTo(this, UserSmsLoginActivity.class);
                break;
        }
    }

    /**
     * 切换环境
     */
    public void switchApi() {
        // The list entries come from R.array.switch_api. Positions 0, 1 and 2 select the three
        // host suffixes; any other position keeps URLs.url, but it is still saved under "key_url"
        // and the app still exits.
        List<String> datas = Arrays.asList(getResources().getStringArray(R.array.switch_api));
        BaseListDialog listDialog = new BaseListDialog(this);
        listDialog.config(datas).setTitleText("切换环境");
        listDialog.setListItemClickListener(new BaseListDialog.OnDialogListItemClickListener() {
            @Override
            public void onDialogItemClick(BaseListDialog dialog, int position) {
                if (position == 0) {
                    URLs.url = "com";
                } else if (position == 1) {
                    URLs.url = "com.cn";
                } else if (position == 2) {
                    URLs.url = "cn";
                }
                envText.setText("设置环境--" + URLs.url);
                ac.setProperty("key_url", URLs.url);
                dialog.dismissWithAnimation();
                ac.appExit();
            }
        });
        listDialog.show();
    }

    /**
     * Input checks run with tips first. The code is compared only when the code row is visible,
     * and without regard to case, so "ab3k" matches "AB3K". Account and password are trimmed
     * before sending.
     */
    private void initLoading() {
        //验证输入
        if (!checkInputs(true)) return;
        //判断验证码是否正确
        if (codeLayout.getVisibility() == View.VISIBLE && !Check.compareString(codeEdit.getText().toString().trim().toLowerCase(), CodeBitmap.getInstance().getCode().toLowerCase())) {
            BaseApplication.showToast("验证码有误");
            return;
        }
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Called before the request with the "登录中..." text; the reply then arrives through
        // resultCallback tagged USER_LOGIN.
        onBeforeCallBack(false, true, "登录中...");
        CommonApi.login(account, password, null, null, ChannelUtil.getChannel(this), "0",
                resultCallback(URLs.USER_LOGIN, false));
    }

    /**
     * Checks account, then password, then the code (only when its row is visible). The first empty
     * one sets alpha to 0.2 and returns false; it toasts only when showTips is true. The button
     * stays clickable either way, since only its alpha changes.
     */
    private boolean checkInputs(boolean showTips) {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            loginButton.setAlpha(0.2f);
            if (showTips) {
                BaseApplication.showToast("请输入手机号");
            }
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            loginButton.setAlpha(0.2f);
            if (showTips) {
                BaseApplication.showToast("请输入密码");
            }
            return false;
        }
        if (codeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            loginButton.setAlpha(0.2f);
            if (showTips) {
                BaseApplication.showToast("请输入验证码");
            }
            return false;
        }

        loginButton.setAlpha(1f);
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change with tips off, so typing only updates the button alpha and never
        // shows toasts.
        checkInputs(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        // The credentials are saved before anything else, so the next visit pre-fills them in
        // onViewReady. The smart key is stored under a key suffixed with the user id.
        if (url.equals(URLs.USER_LOGIN)) {
            // 保存用户信息
            ac.setProperty("username", accountEdit.getText().toString().trim());
            ac.setProperty("password", passwordEdit.getText().toString().trim());
            ac.setHaveLogin(true);
            User user = (User) data;
            Logger.e("user信息：" + user.getId());
            ac.saveUserInfo(user);
            ac.setProperty("smart_key" + user.id, user.getSmart_key());
            ac.setProperty("user_token", user.getToken());
            //添加登录时间
            DBManager.addLoginTime(user.getId(), user.getEstate_id(), AppContext.getTime() + "");
            BaseApplication.showToast("登录成功");
            //获取有赞token
            CommonApi.getYouzanToken(resultCallback(URLs.YOUZAN_TOKEN, false));
            //确定跳转至何处
            if (isEstateInfoNull()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("estate_null", true);
                UIHelper.jumpToAndFinish(this, UserChangeEstateActivity.class, bundle);
            } else {
                UIHelper.jumpToAndFinish(activity, AppMainActivity.class);
            }
        } else if (url.equals(URLs.YOUZAN_TOKEN)) {
            YouzanTokenBean tokenBean = (YouzanTokenBean) data;
            // Chains the YOUZAN_LOGIN request for the id of the user saved in the login branch.
            CommonApi.getYouzanLogin(ac.getUserInfo().getId(),  resultCallback(URLs.YOUZAN_LOGIN, false));
        } else if (url.equals(URLs.YOUZAN_LOGIN)) {
            // A null reply is ignored; otherwise the returned bean is saved.
            if (data == null) {
                return;
            }
            YouzanTokenBean tokenBean = (YouzanTokenBean) data;
            Logger.e("有赞登录成功");
            ac.saveYouzanInfo(tokenBean);
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        // Login code "0005" skips the default empty handling and opens UserExceptionLoginActivity
        // with the server message and the untrimmed account text. Every other URL or code goes to
        // the super handler.
        if (!url.equals(URLs.USER_LOGIN) || !"0005".equals(result.code)) { // 非手机号异常登录的处理
            super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        }
        if (url.equals(URLs.USER_LOGIN)) {
            if ("0005".equals(result.code)) {
                String msg = result.getMsg();
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                bundle.putString("phone", accountEdit.getText().toString());
                UIHelper.jumpTo(this, UserExceptionLoginActivity.class, bundle);
            }
            // Counts every empty login reply, including "0005". The third one shows the code row;
            // later failures leave it visible.
            loginFailCount++;
            if (loginFailCount == 3) {
                codeLayout.setVisibility(View.VISIBLE);
            }
        } else if (url.equals(URLs.YOUZAN_TOKEN)) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            // The keyboard hide is posted 100 ms later on codeLayout, using whatever view has
            // focus at that moment.
            codeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputWindowUtils.hideInputWindow(activity, getCurrentFocus());
                }
            }, 100);
            paused = false;
        }
    }
}
