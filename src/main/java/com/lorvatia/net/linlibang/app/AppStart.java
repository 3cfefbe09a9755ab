/*
 * Splash screen that routes the user at start-up while, in parallel, fetching app initialisation
 * data. onViewReady first checks connectivity and navigates, then fires the init request. The
 * network dialog and onResume share waitingNetworkSettings to re-check after the user visits
 * system settings. onSuccessCallBack stores the init data, applies the HTTPS flag and request
 * timeout, starts the patch service and queues uncached ad images. All navigation goes through
 * jumpToPage, which may insert the guide page or AdActivity before the real target and passes that
 * target along under "className".
 */
package com.lorvatia.net.linlibang.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DialogUtils;
import cn.draberex.baseblock.common.FileUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttpserver.download.DownloadInfo;
import cn.draberex.baseblock.okhttpserver.download.DownloadManager;
import cn.draberex.baseblock.okhttputils.OkHttpUtils;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.jpush.android.api.JPushInterface;

import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.model.AppInitData;
import com.lorvatia.net.linlibang.app.model.WebImageInfo;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.service.PatchDownloadService;
import com.lorvatia.net.linlibang.app.ui.activity.common.AdActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangeEstateActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.util.SPUtils;

import java.io.File;
import java.util.ArrayList;

public class AppStart extends AppBaseActivity {
    /**
     * Set to true only when the user picks "设置" in the no-network dialog and to false on cancel;
     * onResume reads it to re-check the network after returning from system settings.
     */
    public boolean waitingNetworkSettings = false;
    /**
     * Filled by the init-data response; jumpToPage falls back to the stored "appInitData" property
     * because navigation can run before this response arrives.
     */
    public AppInitData initData;

    @Override
    public int getLayoutId() {
        return R.layout.act_app_start;
    }

    /**
     * Dereferences initData directly, so callers must ensure it is non-null; jumpToPage only
     * reaches it after its initData == null check has failed.
     */
    private ArrayList<AppInitData.AdInfoInit> getAdInfoList() {
        return initData.getAd_info();
    }

    /**
     * 检查网络连接是否可用,可用则跳到相应的登录或主页页面,否则提示设置网络
     */
    private void checkNetworkAndProceed() {
        // Online users are routed at once; offline users get a dialog whose two buttons either
        // exit the app or open system settings.
        if (Check.isNetworkConnected(context)) {
            navigateByLoginState();
        } else {
            BaseDialog dlg = new BaseDialog(context, Gravity.CENTER);
            dlg.setTitleText("网络设置提示");
            dlg.setContentText("网络连接不可用,是否进行设置?");
            dlg.setConfirmText("设置");
            dlg.showCancelButton(true);
            // Cancel clears the wait flag so a later onResume does nothing, then exits the whole
            // app.
            dlg.setCancelClickListener(sweetAlertDialog -> {
                waitingNetworkSettings = false;
                sweetAlertDialog.dismissWithAnimation();
                ac.appExit();
            });
            dlg.setConfirmClickListener(sweetAlertDialog -> {
                // The flag must be set before starting the settings screen so that onResume, which
                // runs on return, schedules the re-check.
                waitingNetworkSettings = true;
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
                sweetAlertDialog.dismissWithAnimation();
            });
            DialogUtils.showDialog(activity, dlg);
        }
    }

    /**
     * 根据用户登录状态,决定是否跳到相应的登录或主页页面
     */
    private void navigateByLoginState() {
        // Push is resumed only while the "HASPUSH" property is absent; once it is stored, later
        // starts skip this.
        if (!ac.containsProperty("HASPUSH")) {
            // 恢复Push服务
            JPushInterface.resumePush(getApplicationContext());
            ac.setProperty("HASPUSH", true);
        }
        // Any one of these leads to the login page: no username, neither password nor user_token
        // stored, getUserId_2 null, or no stored user. Only when all checks pass does the estate
        // decide the target.
        if (!ac.containsProperty("username")) {
            jumpToPage(UserLoginActivity.class, null);
            return;
        }
        if (ac.containsProperty("password") || ac.containsProperty("user_token")) {
            if (ac.getUserId_2() == null) {
                jumpToPage(UserLoginActivity.class, null);
                return;
            }
        } else {
            jumpToPage(UserLoginActivity.class, null);
            return;
        }
        if (!ac.containsProperty("user")) {
            jumpToPage(UserLoginActivity.class, null);
            return;
        }
        // Missing estate info sends the user to pick an estate, flagged with "estate_null" = true;
        // otherwise the main screen opens.
        if (isEstateInfoNull()) {
            Bundle b_err = new Bundle();
            b_err.putBoolean("estate_null", true);
            jumpToPage(UserChangeEstateActivity.class, b_err);
        } else {
            jumpToPage(AppMainActivity.class, null);
        }
    }

    /**
     * 处理App初始化数据
     */
    @Override
    public void onSuccessCallBack(Object response, boolean fromCache, String id) {
        // Only the app-info request is handled here; responses for any other id are ignored.
        if (Check.compareString(id, URLs.HOMEAPI_GETAPPINFO)) {
            initData = (AppInitData) response;
            ac.setProperty("appInitData", initData);
            ac.setProperty("support_id", initData.getSupport_id());
            //保存免责声明
            ac.saveAppCopy(initData.getCopy_write());
            //是否全局https的控制
            ac.setProperty("isGlobalHttps", Check.compareString(initData.getIs_global_https(), "1"));
            ac.setGlobalHttps(ac.getProperty("isGlobalHttps", false));
            //获取请求超时时间(单位秒)
            if (!Check.isEmpty(initData.getApp_api_timeout())) {
                // The server value is in seconds and is turned into milliseconds, e.g. "15"
                // becomes 15000, which is stored and made the OkHttp default; a non-numeric value
                // makes parseInt throw NumberFormatException.
                int timeout = Integer.parseInt(initData.getApp_api_timeout()) * 1000;
                ac.setProperty("app_api_timeout", timeout);
                OkHttpUtils.DEFAULT_MILLISECONDS = timeout;
            }
            //发送版本信息给PatchDownloadService
            if (initData != null && initData.getApp_info() != null) {
                Intent intent = new Intent(context, PatchDownloadService.class);
                intent.putExtra("patch_version", initData.getApp_info().getPatch_version());
                intent.putExtra("patch_url", initData.getApp_info().getPatch_url());
                context.startService(intent);
            }
            //请求广告图片(跳过已存在的图片)
            if (initData != null && initData.getAd_info() != null) {
                // Collects only ad images whose cache file is not yet complete, each stamped with
                // the current time in whole seconds; the list is passed on even when it is empty.
                ArrayList<WebImageInfo> list = new ArrayList<>();
                for (int i = 0; i < initData.getAd_info().size(); i++) {
                    String url = initData.getAd_info().get(i).getImg();
                    DownloadInfo downloadInfo = DownloadManager.getInstance(getApplication()).getTaskByUrl(url);
                    File cacheFile = Func.getWebImgFile(this, url);
                    boolean isCache = FileUtils.adFileFinish(cacheFile, downloadInfo);
                    if (!isCache) {
                        WebImageInfo webImageInfo = new WebImageInfo(url, String.valueOf(System.currentTimeMillis()/1000L));
                        list.add(webImageInfo);
                    }
                }
                AppRequest.downloadRequest(ac.getApplicationContext(), list, null, false, true);
            }
            //下载图片
            if (initData != null && initData.getImg_download() != null) {
                AppRequest.downloadRequest(ac.getApplicationContext(), initData.getImg_download());
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        //如果网络为连接状态,进行相关页面跳转,否则,提示对话框,提示用户进行相关网络设置.用户设置连接后需要重新检查连接并进行页面跳转
        checkNetworkAndProceed();
        CommonApi.initAppData("1", resultCallback(URLs.HOMEAPI_GETAPPINFO, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The re-check waits 3000 ms on the main looper; if the network is still down, the app
        // exits instead of re-showing the dialog.
        if (waitingNetworkSettings) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (Check.isNetworkConnected(context)) {
                    navigateByLoginState();
                } else {
                    ac.appExit();
                }
            }, 3000);
        }
    }

    /**
     * 跳转到相关页面
     *
     * @param target    对应页面类
     */
    private void jumpToPage(Class target, Bundle mBundle) {
        // "first_install" defaults to true and is set to false immediately, so only the very first
        // call after install sees true.
        boolean isFirstInstall = ac.getProperty("first_install", true);
        boolean hasOpenApp = ac.getProperty(ac.getFirstOpenAppKey(), true);
        ac.setProperty("first_install", false);
        // 本版本的引导页还没看过时先看引导页，看完再进入目标页面
        if (!SPUtils.alreadyVersionGuide(this)) {
            Bundle guideBundle = mBundle == null ? new Bundle() : mBundle;
            guideBundle.putSerializable("className", target);
            UIHelper.jumpToAndFinish(this, LauncherGuideActivity.class, guideBundle);
            return;
        }
        // On the first install no ad is shown and the target opens directly.
        if (isFirstInstall) {
            //跳转到目标页面
            UIHelper.jumpToAndFinish(this, target, mBundle);
        } else {
            if (initData == null) {
                initData = (AppInitData) ac.getProperty("appInitData");
            }
            DownloadManager manager = DownloadManager.getInstance(getApplication());
            boolean isContainAd = true;
            // An ad is shown only when hasOpenApp is false, init data is available, the target is
            // not the login page and at least one ad image is fully cached. For example, with
            // three ads where only the second is cached, the loop breaks at index 1 and AdActivity
            // opens.
            if (hasOpenApp || initData == null || target == UserLoginActivity.class) {
                isContainAd = false;
            } else {
                isContainAd = false;
                if (getAdInfoList() != null) {
                    for (int i = 0; i < getAdInfoList().size(); i++) {
                        String url = getAdInfoList().get(i).getImg();
                        File cacheFile = Func.getWebImgFile(this, url);
                        DownloadInfo info = manager.getTaskByUrl(url);
                        boolean isCache = FileUtils.adFileFinish(cacheFile, info);
                        if (isCache) {
                            isContainAd = true;
                            break;
                        }
                    }
                }
            }
            if (isContainAd) {
                if (mBundle == null) {
                    mBundle = new Bundle();
                }
                // AdActivity is given the real target under "className" so it can continue to it
                // afterwards.
                mBundle.putSerializable("className", target);
                UIHelper.jumpToAndFinish(this, AdActivity.class, mBundle);
            } else {
                //跳转到目标页面
                UIHelper.jumpToAndFinish(this, target, mBundle);
            }
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult response, boolean isRefreshCache, boolean isClearCache, String cacheKey) {
        // A refresh-cache request that comes back empty falls through to the base empty handling.
        if (isRefreshCache) {
            onEmpty();
        }
        // A successful empty reply to the stats upload means the data was accepted, so the locally
        // queued stats are cleared.
        if (Check.compareString(cacheKey, URLs.STATS_PUTSTATSDATA) && response.isOk()) {
            DBManager.clearStateData();
        }
    }
}
