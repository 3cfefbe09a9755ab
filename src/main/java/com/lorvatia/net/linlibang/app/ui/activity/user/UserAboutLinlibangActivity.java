/*
 * Shows an about screen with the app version and a support phone number, and routes taps to web
 * pages, other screens or a call dialog. assignViews binds the views and makes the website and
 * phone texts call onClick. onViewReady reads appInitData for the number and keeps it in
 * supportMobile for the phone tap, and the View-taking methods each open one page.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.AppInitData;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

public class UserAboutLinlibangActivity extends AppBaseActivity {

    public TopBarView topBarView;
    public TextView versionText;

    public TextView websiteText;
    public TextView phoneText;
    /**
     * Set in onViewReady and read in onClick, so the dialog uses the same number the text shows.
     */
    private String supportMobile;

    @Override
    public int getLayoutId() {
        return R.layout.act_user_aboutlinlibang;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.topbar);
        topBarView.hideViewLine();
        versionText = (TextView) findViewById(R.id.txt_version);
        websiteText = (TextView) findViewById(R.id.tvIntroduceWebsite);
        websiteText.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.tvIntroducePhone);
        phoneText.setOnClickListener(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("关于我们");
        versionText.setText("Version " + ac.getVersionName());
        // Reads the appInitData object from the app's stored properties and casts it.
        AppInitData data = (AppInitData) ac
                .getProperty("appInitData");

        String support_mobile = data.getSupport_mobile();
        supportMobile = support_mobile;

        // An empty number falls back to fixed hotline text.
        if (!Check.isEmpty(support_mobile))
            phoneText.setText("客服热线: " + support_mobile);
        else
            phoneText.setText("客服热线: 400-000-0000");
    }

    @Override
    public void onClick(View v) {
        // The base class handles the tap first, then the ids below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvIntroduceWebsite:
                Bundle bundle = new Bundle();
                // Unlike the other web pages here, this one is opened without a title.
                bundle.putString("url", "http://www.neighborhood-app.example");
                UIHelper.jumpTo(this, WebViewActivity.class, bundle);
                break;
            case R.id.tvIntroducePhone:
                // The call dialog receives the support_mobile value shown in the text, or the string
                // resource when there is none.
                ShowHelper.showCallPhoneDialog(this, Check.isEmpty(supportMobile)
                        ? getResources().getString(R.string.call_phone) : supportMobile);
                break;
            default:
                break;
        }
    }

    /**
     * Like the methods below, it takes a View and opens a single screen.
     */
    public void aboutInstruction(View v) {
        UIHelper.jumpTo(this, UserIntroductionActivity.class);
    }

    public void aboutCooperation(View v) {
        UIHelper.jumpTo(this, UserCooperationActivity.class);
    }

    public void aboutFeedback(View v) {
        UIHelper.jumpTo(this, UserFeedbackActivity.class);
    }

    public void privacyPolicy(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "隐私政策");
        // Both policy pages load articles by id from ARTICLE_URL in WebViewActivity.
        bundle.putString("url", URLs.ARTICLE_URL + "5");
        UIHelper.jumpTo(this, WebViewActivity.class, bundle);
    }

    public void serviceProtocol(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "安居宝服务条款");
        bundle.putString("url", URLs.ARTICLE_URL + "153");
        UIHelper.jumpTo(this, WebViewActivity.class, bundle);
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {

    }

}
