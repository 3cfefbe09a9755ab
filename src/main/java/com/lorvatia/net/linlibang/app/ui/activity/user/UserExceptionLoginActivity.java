/*
 * Shows why a login was flagged, using the bundle's msg, with the account phone masked, and lets
 * the user request an SMS code of type "4" for that phone. The reply is handled in
 * onEmptyCallBack, which opens UserExceptionLoginYZActivity with the phone and an "error" flag and
 * finishes this screen whether or not the code was sent.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

/**
 * 异常登录验证
 */

public class UserExceptionLoginActivity extends AppBaseActivity {

    public TopBarView topBar;
    public Button smsVerifyButton;
    public String phone;
    public TextView exceptionText;
    public TextView phoneText;
    public String msg;

    @Override
    public int getLayoutId() {
        return R.layout.act_exception_login;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        topBar = (TopBarView) findViewById(R.id.top_bar);
        exceptionText = (TextView) findViewById(R.id.tv_exception);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        smsVerifyButton = (Button) findViewById(R.id.btn_sms_yz);
        
    }
    
    @Override
    public void onViewReady() {
        super.onViewReady();
        // Without a bundle, phone stays null and getEncryptPhone below throws.
        if (mBundle != null) {
            phone = mBundle.getString("phone");
            msg = mBundle.getString("msg");
        }
        exceptionText.setText(msg);
        phoneText.setText("验证账号为:" + getEncryptPhone(phone));
        topBar.config("登录验证");
        // configCenter is deferred with post, so it runs on a later turn of the UI thread instead
        // of inside onViewReady.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                topBar.configCenter();
            }
        });
        smsVerifyButton.setOnClickListener(this);
    }
    
    /**
     * Keeps the first three characters and everything from index 7 on, e.g. "12345678901" becomes
     * "123****8901"; phone must be non-null and at least 7 characters long, or substring throws.
     */
    public String getEncryptPhone(String phone) {
        // 隐藏第4到第7位
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
    
    /**
     * Left empty without calling super, because this screen's only request is handled in
     * onEmptyCallBack.
     */
    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        
    }

    public void getMsgCode() {
        CommonApi.getValidCode(phone, "4", resultCallback(URLs.USER_GET_CODE, false));
    }

    @Override
    public void onEmptyCallBack(BaseResult perb, boolean isDefaultLoad, boolean fromCache,
            String url) {
        super.onEmptyCallBack(perb, isDefaultLoad, fromCache, url);
        if (url.equals(URLs.USER_GET_CODE)) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            // The next screen reads "isError" to skip its first resend countdown. Code "1000"
            // shows the server's message, and any other failure shows a fixed too-many-SMS toast.
            if (perb.isOk()) {
                bundle.putString("error", "noError");
            } else {
                if ("1000".equals(perb.getCode())) {
                    bundle.putString("error", "isError");
                    BaseApplication.showToast(perb.getMsg());
                } else {
                    bundle.putString("error", "isError");
                    BaseApplication.showToast("发送短信次数过多");
                }
            }
            UIHelper.jumpToAndFinish(this, UserExceptionLoginYZActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ClickUtils.isFastDoubleClick(v)) {          // 防止重复点击
            return;
        }
        switch (v.getId()) {
            case R.id.btn_sms_yz:
                getMsgCode();
                break;
        }
    }
}
