/*
 * Shows the signed-in user's settings: phone number, ID card status, cache size, push switch and
 * app version. It also offers actions to change phone, ID card and password, clear the cache,
 * update, switch the API environment, set a mock user id and log out. The public methods that take
 * a View are click handlers, and every network reply comes back through onSuccessCallBack, which
 * branches on the URL flag. Update state is shared: onViewReady fetches updateInfo early, and a
 * tap made before it arrives sets checkingUpdate so the reply opens the download dialog. onStart
 * refetches user info each time the screen becomes visible, and the phone and ID card labels
 * refresh from the saved user.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DialogUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.BaseListDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.FileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.H5InfoBean;
import com.lorvatia.net.linlibang.app.model.UpdateInfo;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.service.UpdateService;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.MockUserIdDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.UpdateDialog;
import com.lorvatia.net.linlibang.app.ui.view.SwitchButton;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class UserSettingActivity extends AppBaseActivity
        implements CompoundButton.OnCheckedChangeListener, BaseListDialog.OnDialogListItemClickListener {

    public TopBarView topBarView;
    public LinearLayout llChangePhoneNum, llIdCard, llChangePassword, llClearCache, llSwitchEnv;
    public TextView tvPhoneNum, tvCacheSize, tvIdCard, tvEnv, txtTag;

    public TextView txtVersionCode;

    /**
     * Set when the version row is tapped before updateInfo has arrived. The APP_CHECKUPDATE reply
     * clears it and opens the download dialog.
     */
    public boolean checkingUpdate = false;
    /**
     * Starts true so the first onCheckedChanged shows no toast. That first callback clears it
     * whichever way the switch went, so every later change announces the new state.
     */
    public boolean skipPushChange = true;
    /**
     * Null until the APP_CHECKUPDATE reply arrives; checkUpdateInfo uses this to decide whether to
     * wait or act.
     */
    public UpdateInfo updateInfo;
    public UpdateDialog updateDialog;
    public Intent downloadIntent;
    public SwitchButton pushSwitch;
    public LinearLayout mockUserIdLayout;
    public TextView mockUserIdText;

    @Override
    public int getLayoutId() {
        return R.layout.act_user_setting;
    }

    @Override
    public void assignViews() {
        topBarView = findViewById(R.id.topBar_setting);
        pushSwitch = findViewById(R.id.switchBtn);

        llChangePhoneNum = findViewById(R.id.llChangePhoneNum);
        tvPhoneNum = findViewById(R.id.tvPhoneNum);
        llIdCard = findViewById(R.id.llIdCard);
        tvIdCard = findViewById(R.id.tvIdCard);
        llChangePassword = findViewById(R.id.llChangePassword);
        llClearCache = findViewById(R.id.llClearCache);
        tvCacheSize = findViewById(R.id.tvCacheSize);
        llSwitchEnv = findViewById(R.id.llSwitchEnv);
        tvEnv = findViewById(R.id.tvEnv);

        txtVersionCode = (TextView) findViewById(R.id.txt_versionCode);
        txtTag = (TextView) findViewById(R.id.txt_tag);
        // Shows the base URL in effect; onDialogItemClick updates it after an environment switch.
        tvEnv.setText(URLs.url);

        mockUserIdLayout = (LinearLayout) findViewById(R.id.llMockUserId);
        mockUserIdText = (TextView) findViewById(R.id.tvMockUserId);
    }

    public void changeIdCard(View view) {
        // The ID card and phone-number handlers share the GET_H5_PAGE_URL flag, so both replies
        // open a WebView with the URL and title the server returns.
        CommonApi.getIdCardH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false));
        showLoadDialog("请稍候");
    }

    public void changePhoneNum(View view) {
        CommonApi.getChangePhoneNumberH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false));
        showLoadDialog("请稍候");
        String event = "ym_setting_number";
        MobclickAgent.onEvent(this, event);
    }

    public void changePsw(View view) {
        UIHelper.jumpTo(this, UserChangePwdActivity.class);
    }

    public void checkUpdateInfo(View view) {
        // Installs right away when a newer version exists and its APK is already downloaded.
        // Otherwise it falls through to logging and then the download or check path below.
        if (updateInfo != null && Check.compareString(updateInfo.getHas_new_version(), "1")) {//有新版本
            if (ac.updateApkCanInstall()) {//查看是否下载了最新版本apk
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(this, "com.lorvatia.net.linlibang.app", ac.createUpdateApk());
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(ac.createUpdateApk()), "application/vnd.android.package-archive");
                }
                startActivity(intent);
                return;
            }
        }
        ac.addBeginAppPV("an_geren_version");
        MobclickAgent.onEvent(activity, "an_geren_version");
        // If updateInfo is known, a new version opens the download dialog and otherwise the user
        // is told the app is current. If not, checkingUpdate is set and a check is requested after
        // 500 ms, so the reply itself opens the dialog.
        if (updateInfo != null) {
            if (Check.compareString("1", updateInfo.getHas_new_version())) {
                downloadUpdate();
            } else {
                BaseApplication.showToast("当前已是最新版");
            }
        } else {
            checkingUpdate = true;
            BaseApplication.showToast("检测版本中,请稍后");
            view.postDelayed(() -> requestUpdateInfo(), 500);
        }
    }

    private void downloadUpdate() {
        // The first listener only dismisses. The second dismisses and starts UpdateService with
        // the download URL from updateInfo, which must be non-null at this point.
        updateDialog = ShowHelper.showUpdateDialog(activity, updateInfo,
                v -> updateDialog.dismiss(),
                v -> {
                    updateDialog.dismiss();
                    BaseApplication.showToast("正在下载中...");
                    downloadIntent = new Intent(activity, UpdateService.class);
                    downloadIntent.putExtra("downloadUrl", updateInfo.getDownload_url());
                    startService(downloadIntent);
                });
    }

    public void clearCache(View view) {
        BaseDialog dialog = DialogHelper.showDialog1(activity, "确定清除所有缓存吗?", sweetAlertDialog -> {
            // The cache is the linlibang folder at the root of external storage. If the folder is
            // missing, nothing is cleared, including Fresco's caches.
            final File file = new File(Environment.getExternalStorageDirectory().toString() + "/linlibang");
            if (!file.exists()) {
                BaseApplication.showToast("没有缓存可清除");
                return;
            }
            showLoadDialog("正在清理中...");
            sweetAlertDialog.dismiss();
            // Fresco's memory and disk caches are cleared at once, while deleting the folder waits
            // 1500 ms on a Handler bound to the current thread.
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            if (imagePipeline != null) {
                imagePipeline.clearCaches();
            }
            new Handler().postDelayed(() -> {
                // The loading dialog closes and the size refreshes only when deleteDirectoryFile
                // reports success.
                if (cn.draberex.baseblock.common.FileUtils.deleteDirectoryFile(file)) {
                    closeLoadingDialog();
                    BaseApplication.showToast("清除缓存完毕");
                    refreshCacheSize();
                }
            }, 1500);
        });
        DialogUtils.showDialog(activity, dialog);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("设置");
        topBarView.hideViewLine();
        refreshPhoneNum();
        refreshIdCardStatus();
        refreshCacheSize();

        txtVersionCode.setText(ac.getVersionName());
        pushSwitch.setOnCheckedChangeListener(this);
        // Push counts as on when HASPUSH was never saved.
        boolean pushState = ac.getProperty("HASPUSH", true);
        if (pushState) {
            pushSwitch.setChecked(true);
        } else {
            pushSwitch.setChecked(false);
        }

        // Requests update info as soon as the screen is ready, so the tag, the version text and a
        // tap on the version row can use it.
        CommonApi.checkUpdate(ac.getVersionName(), "2", resultCallback(URLs.APP_CHECKUPDATE, true));
        pushSwitch.postDelayed(() -> pushSwitch.setVisibility(View.VISIBLE), 500);

        // Both debug rows are always hidden, though the mock user id label is still filled in.
        llSwitchEnv.setVisibility(View.GONE);

        mockUserIdLayout.setVisibility(View.GONE);
        mockUserIdText.setText(ac.mockUserId);
    }

    /**
     * 切换环境
     */
    public void switchApi(View view) {
        Resources res = getResources();
        // onDialogItemClick maps item positions to environments by index, so the order of this
        // array must match its 0, 1 and 2 branches.
        List<String> list = Arrays.asList(res.getStringArray(R.array.switch_api));
        BaseListDialog dialog = new BaseListDialog(this);
        dialog.config(list)
                .setTitleText("切换环境");
        dialog.setListItemClickListener(this);
        dialog.show();
    }

    /**
     * 动态添加线上账号id
     */
    public void mockUserId(View view) {
        MockUserIdDialog dialog = new MockUserIdDialog(this, ac.mockUserId, mockUserId -> {
            // Sets mockUserId in memory on the app context and updates the label; nothing here
            // saves it.
            ac.mockUserId = mockUserId;
            mockUserIdText.setText(mockUserId);
        });
        dialog.show();
    }

    /**
     * 注销登录
     */
    public void logOut(View view) {
        DialogHelper.showDialog1(activity, "确定退出吗？", sweetAlertDialog -> {
            // The user id for the logout request is read before clearUserInfo wipes it. The
            // request is sent without waiting for its reply.
            CommonApi.getYouzanLogout(ac.getUserInfo().getId(), resultCallback(URLs.YOUZAN_LOGOUT, false));
            DBManager.addLogoutTime(AppContext.getTime() + "");
            ac.clearUserInfo();
            UIHelper.jumpToAndFinish(activity, UserLoginActivity.class);
            AppManager.finishNoMainActivity(UserLoginActivity.class);
            finish();
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // str stays empty for the first callback, when skipPushChange holds back the message.
        String str = "";
        if (isChecked) {
            if (skipPushChange) {
                skipPushChange = false;
            } else {
                str = "推送设置已经开启";
            }
            // Each branch applies the state to JPush, saves HASPUSH for the next onViewReady, and
            // sets the switch to the same value again.
            JPushInterface.resumePush(getApplicationContext());
            ac.setProperty("HASPUSH", true);
            pushSwitch.setChecked(true);
        } else {
            if (skipPushChange) {
                skipPushChange = false;
            } else {
                str = "推送设置已经关闭";
            }
            JPushInterface.stopPush(getApplicationContext());
            ac.setProperty("HASPUSH", false);
            pushSwitch.setChecked(false);
        }
        BaseApplication.showToast(str);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the screen comes back, so changes made in the phone or ID card web pages
        // and a finished cache clear are shown.
        refreshCacheSize();
        getUserInfo();
    }

    @Override
    public void onSuccessCallBack(Object object, boolean isCache, String callBackFlagName) {
        if (TextUtils.equals(URLs.APP_CHECKUPDATE, callBackFlagName)) {
            updateInfo = (UpdateInfo) object;
            // A new version shows the tag. If its APK is already downloaded, the version text
            // offers installation; otherwise the current version name is shown and a pending tap
            // opens the download dialog.
            if (Check.compareString(updateInfo.getHas_new_version(), "1")) {
                txtTag.setVisibility(View.VISIBLE);
                if (ac.updateApkCanInstall()) {
                    txtVersionCode.setText("已下载最新版本,点击安装");
                } else {
                    txtVersionCode.setText(ac.getVersionName());
                    if (checkingUpdate) {
                        checkingUpdate = false;
                        downloadUpdate();
                    }
                }
            } else {
                txtTag.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(URLs.GET_H5_PAGE_URL, callBackFlagName)) {
            closeLoadingDialog();
            H5InfoBean bean = (H5InfoBean) object;
            Bundle bundle = new Bundle();
            bundle.putString("url", bean.getParams().getUrl());
            bundle.putString("title", bean.getParams().getTitle());
            UIHelper.jumpTo(this, WebViewActivity.class, bundle);
        } else if (Check.compareString(URLs.APP_USER, callBackFlagName)) {
            User user = (User) object;
            ac.saveUserInfo(user);
            User infoBean = AppContext.context().getUserInfo();
            // The USER_INFO event is posted only when the freshly saved user has at least one
            // house customer.
            if ((null != infoBean) && (!Check.isEmpty(infoBean.getHouse_customers()))) {
                eventBus.post(new CommonEvent("USER_INFO"));
            }

            refreshIdCardStatus();
            refreshPhoneNum();
        }
    }

    private void requestUpdateInfo() {
        CommonApi.checkUpdate(ac.getVersionName(), "2", resultCallback(URLs.APP_CHECKUPDATE, true));
    }

    private void refreshCacheSize() {
        final File file = new File(Environment.getExternalStorageDirectory().toString() + "/linlibang");
        tvCacheSize.setText(FileUtils.getSize(file));
    }

    private void refreshIdCardStatus() {
        User user = ac.getUserInfo();
        // Assumes getUserInfo returns a user. An empty ID card field shows the not-verified text;
        // otherwise the stored value is shown.
        if (TextUtils.isEmpty(user.getIdentity_id_card())) {
            tvIdCard.setText("未认证");
        } else {
            tvIdCard.setText(user.getIdentity_id_card());
        }
    }

    private void refreshPhoneNum() {
        User user = ac.getUserInfo();
        tvPhoneNum.setText(user.getMobile());
    }

    /**
     * 请求接口, 拿到最新的用户信息去判断是否实名认证
     */
    public void getUserInfo() {
        if (ac != null) {
            // Sends getUserId_2 as the id; the reply is handled in the APP_USER branch of
            // onSuccessCallBack.
            CommonApi.getUserInfo(ac.getUserId_2(), resultCallback(URLs.APP_USER, false));
        }
    }

    @Override
    public void onDialogItemClick(BaseListDialog dialog, int which) {
        // Positions 0, 1 and 2 pass com, com.cn and cn to setUrl. Any other position leaves
        // URLs.url unchanged but still runs the reset below.
        if (which == 0) {
            URLs.setUrl("com");
        } else if (which == 1) {
            URLs.setUrl("com.cn");
        } else if (which == 2) {
            URLs.setUrl("cn");
        }
        tvEnv.setText(URLs.url);
        // The URL is saved under key_url, and then user and estate data are cleared and the app
        // exits.
        ac.setProperty("key_url", URLs.url);
        dialog.dismissWithAnimation();

        ac.clearUserInfo();
        ac.removeEstateInfo();
        ac.appExit();
    }

    public void switchPushStatus(View view) {
        // Flipping the switch goes through onCheckedChanged, which applies the new push state and
        // saves it.
        pushSwitch.setChecked(!pushSwitch.isChecked());
    }
}
