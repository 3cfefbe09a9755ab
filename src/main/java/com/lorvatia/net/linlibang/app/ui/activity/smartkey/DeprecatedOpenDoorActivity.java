/*
 * Drives a Bluetooth door-opening screen as a small state machine kept in openState: 0 idle, 1
 * scanning, 2 opened, 3 failed, with every change going through updateState. A scan starts from
 * the scan image or the in/out buttons and then advances through OpenDoorCommon callbacks, each
 * starting the next step: onScanSuccess, onBleinitSuccess, onConnectSuccess, then
 * onOpenDoorSuccess or onOpenDoorFail. The key list is cached per user and loaded again from the
 * server, with expired keys filtered out before being handed to OpenDoorCommon. After a successful
 * open, a three-second countdown or the confirm button returns the screen to idle. onViewReady
 * must run initSmartKeyType before anything else reads smartKeyType, because several methods
 * switch on that string.
 */
package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AnimationUtils;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.SmartKeyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.common.LinliLocalActivityManager;
import com.lorvatia.net.linlibang.app.common.OpenDoorCommon;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.H5InfoBean;
import com.lorvatia.net.linlibang.app.model.SmartKey;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.YouzanActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.RadarScanView;
import com.lorvatia.net.linlibang.app.ui.view.SecretTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DeprecatedOpenDoorActivity extends AppBaseActivity implements OpenDoorCommon.OnOpenDoorResultListener {

    /**
     * Tag that routes the ad-link request result into onSuccessCallBack, next to the URL constants
     * used for the other requests.
     */
    public static final String TAG_YOU_ZAN_ADV = "you_zan_adv";

    public FrameLayout mainFeatureLayout;
    public RelativeLayout bottomButtonLayout;
    public LinearLayout youZanAdvLayout;
    /**
     * Set when the server reports a new key application and cleared when the red dot is hidden;
     * toggleMenu reads it to decide whether to fade the dot back in.
     */
    public boolean hasNewApply;
    public LinearLayout functionLayout;
    public ImageView scanImage;//蓝牙图标/背景图

    public ImageView lockIcon;//圆形背景图
    public RadarScanView scanView;//扫描效果帧动画
    public SecretTextView tipsText;//手机开门提示
    public TextView stateText;//状态文字
    public RelativeLayout empowerLayout;//授权布局
    public ImageView empowerImage;//授权图标
    public View empowerView;//授权新申请红点
    public FrameLayout applyLayout;//申请布局
    public FrameLayout parkingLayout;//停车布局
    public ImageView bgShadeImage;//透明遮罩
    public Button confirmButton;//确定按钮
    public TextView retryText;//重试外加一个白色背景占位
    public Button  openInButton;//开进门
    public Button openOutButton;//开出门

    /**
     * updateState assigns this before it runs any animation, so toggleMenu and the animation
     * listeners see the target state rather than the old one.
     */
    public int openState = 0;//初始状态为0 广播搜索中状态为1 搜索成功状态为2 搜索失败状态为3
    public int countdown = 3;//弹出确定按钮后倒计时3秒
    /**
     * Indexed directly by openState, so it needs one entry per state (0 to 3); the idle and
     * scanning states share the same icon.
     */
    public int[] lockIcons = {R.mipmap.znmj_icon_lock, R.mipmap.znmj_icon_lock, R.mipmap.znmj_icon_lock_unlocking, R.mipmap.znmj_icon_lock_fail};//状态对应的图标
    /**
     * Read in switch statements by onBackPressed, updateState and initOpenDoorCommon, so it must
     * be non-null before they run; initSmartKeyType falls back to "0" when the user info has none.
     */
    public String smartKeyType;//门禁类型 "0" 或 "1"

    public LinearLayout thirdBgLayout;//门禁蓝牙布局
    public RelativeLayout znmjBgLayout;//蓝牙钥匙布局

    /**
     * Created lazily: almost every callback calls initOpenDoorCommon when this is null, and then
     * checks it again, since creation is skipped below API 18 or for an unknown key type.
     */
    public OpenDoorCommon openDoorCommon;//开门的对象

    /**
     * Collects keys removed by filterExpiredKeys; it is only reset in onViewReady, so later filter
     * passes keep adding to it.
     */
    public List<SmartKey> expiredKeys = new ArrayList<>();
    public List<SmartKey> smartKeys = new ArrayList<>();

    /**
     * Handler bound to the thread that builds the activity; it lets the open-door steps be posted
     * as messages whose what codes run the same steps as the listener callbacks below.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Each message first ensures an OpenDoorCommon exists; if it still cannot be
                // built, a busy toast is shown and the message is dropped.
                if (openDoorCommon == null) {
                    initOpenDoorCommon();
                }
                if (openDoorCommon == null) {
                    BaseApplication.showToast("设备繁忙，请重试");
                    return;
                }
                switch (msg.what) {
                    case 0:
                        openDoorCommon.initBle();
                        break;
                    case 1:
                        openDoorCommon.connect();
                        break;
                    case 2:
                        openDoorCommon.open();
                        break;
                    case 3:
                        // Code 3 reports a failure only while a scan is running (state 1), so a
                        // late message after success or failure does not overwrite the result
                        // screen.
                        if (openState == 1) {
                            onOpenDoorFail("你再重试一下吧");
                        }
                        openDoorCommon.stopTime();
                        break;
                    case 4:
                        // Code 4 repeats the success path of onOpenDoorSuccess with msg.obj as the
                        // opened key, and also records an analytics event; the shortcut dialog and
                        // the countdown are triggered the same way.
                        Func.Vibrate(activity, 500);
                        SmartKey smartKey=(SmartKey) msg.obj;
                        openDoorCommon.disConnect();
                        try {

                            if (smartKey!= null) {
                                try {
                                    // The elapsed time is computed as 10 minus the value from
                                    // getTime(). The timestamp below is in seconds, as in the
                                    // failure log.
                                    openDoorCommon.getDoorLog().append("开门成功onOpenDoorSuccess").append("--").append((10 - openDoorCommon.getTime()) + "|设备：" + android.os.Build.BRAND + "|" + android.os.Build.MODEL);
                                    // Uploads status "1" with the key's MAC, the current time in
                                    // seconds, the elapsed-time and device string, and the step
                                    // log serialized by Gson.
                                    SmartKeyApi.openDoorLog(smartKey.getMac(), "1", System.currentTimeMillis() / 1000 + "", 10 - openDoorCommon.getTime() + "|" + android.os.Build.BRAND + "|" + android.os.Build.MODEL, new Gson().toJson(openDoorCommon.getDoorLog()), null, false);
                                    Logger.e(Build.BRAND + "|" + Build.MODEL + "|" + (10 - openDoorCommon.getTime()));
                                    stateText.setText("开门成功");
                                } catch (Exception ignored) {
                                }
                            }
                            // The state change runs outside the inner try, so the screen still
                            // moves to the opened state when the log upload throws or the key is
                            // null.
                            updateState(1, 2);
                            //显示加入到桌面快捷方式的对话框
                            showShortcutDialog();
                            openDoorCommon.stopTime();
                            MobclickAgent.onEvent(DeprecatedOpenDoorActivity.this, "an_blueteethLock_openDoor", "开门成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        // Code 5 shows the text carried in msg.obj, or a default hint when it is
                        // empty; the text is set before updateState because the failed state (3)
                        // writes no state text of its own.
                        if (!Check.isEmpty(msg.obj.toString())) {//有返回提示文字值
                            stateText.setText(msg.obj.toString());
                        } else {
                            stateText.setText("请走到门的附近再试试吧");
                        }
                        updateState(1, 3);
                        openDoorCommon.stopTime();
                        MobclickAgent.onEvent(DeprecatedOpenDoorActivity.this, "an_blueteethLock_openDoor", "开门失败");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Ticks once per second: decrements, reposts itself, and shows the new value. Starting from 3,
     * the button reads 3, 2, 1, 0 over three seconds, and on the next tick with countdown at 0 the
     * screen goes back to idle, about four seconds after the open.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                countdown--;

                handler.postDelayed(this, 1000);
                confirmButton.setText("确定(" + countdown + "秒)");
            } else {
                // The only way the countdown ends besides the confirm button, which removes this
                // callback before it does the same reset.
                updateState(2, 0);
            }
        }
    };

    @Override
    public void assignViews() {
        scanImage = findViewById(R.id.img_scan);
        lockIcon = findViewById(R.id.img_icon_lock);
        scanView = findViewById(R.id.view_scan);
        stateText = findViewById(R.id.txt_state);
        empowerLayout = findViewById(R.id.rl_empower);
        empowerImage = findViewById(R.id.img_empower);
        empowerView = findViewById(R.id.view_empower);
        applyLayout = findViewById(R.id.fl_apply);
        parkingLayout = findViewById(R.id.fl_parking);
        tipsText = findViewById(R.id.txt_tips);
        confirmButton = findViewById(R.id.btn_confirm);
        functionLayout = findViewById(R.id.ll_function);
        retryText = findViewById(R.id.txt_retry);
        bgShadeImage = findViewById(R.id.img_bg_shade);

        thirdBgLayout = findViewById(R.id.ll_openDoor_thrid_bg);//门禁蓝牙布局
        openInButton = findViewById(R.id.btn_open_in);
        openOutButton = findViewById(R.id.btn_open_out);
        znmjBgLayout = findViewById(R.id.ll_znmj_bg);//蓝牙钥匙布局

        mainFeatureLayout = findViewById(R.id.flMainFeature);
        bottomButtonLayout = findViewById(R.id.rlBottomButton);
        youZanAdvLayout = findViewById(R.id.llYouZanAdv);

        empowerLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        parkingLayout.setOnClickListener(this);
        scanImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        openInButton.setOnClickListener(this);
        openOutButton.setOnClickListener(this);

        // Asks for coarse location as soon as the views exist; the click paths check the grant
        // again and request it a second time if it is missing.
        requestLocationPermission();
    }

    @Override
    public void onBackPressed() {
        // Back is handled by key type. For type "0", a failed state first resets to idle instead
        // of leaving. For type "1", back from the scan view returns to the in/out choice and stops
        // any running timer and scan.
        switch (smartKeyType) {
            case "0":
                if (openState == 3) {//设备初始化出错出现重试按钮要返回初始状态而不是返回门禁首页
                    updateState(3, 0);
                } else {//关闭开门页面到首页
                    // When the main activity is still in the stack, the default back behaviour
                    // returns to it; otherwise the main activity is started and this one finished,
                    // so back never leaves the app.
                    if (LinliLocalActivityManager.containActivity(AppMainActivity.class.getName())) {
                        super.onBackPressed();
                    } else {
                        UIHelper.jumpTo(context, AppMainActivity.class);
                        finish();
                    }
                }
                break;
            case "1":
                // Type "1" shows the scan view (znmjBgLayout) only after an in/out button was
                // pressed, so a hidden choice layout means the user is mid-flow.
                if (thirdBgLayout.getVisibility() == View.GONE) {//当前正在开门主页要返回首页
                    znmjBgLayout.setVisibility(View.GONE);
                    thirdBgLayout.setVisibility(View.VISIBLE);
                    // The reset to idle is done from state 3 whatever the current state is, so the
                    // menu is toggled back in and the tips are hidden.
                    updateState(3, 0);
                    if (openDoorCommon == null) {
                        initOpenDoorCommon();
                    }
                    if (openDoorCommon != null) {
                        openDoorCommon.stopTime();
                        openDoorCommon.stopScan();
                    }
                } else {//当前是在门禁钥匙主页而不在蓝牙钥匙主页 则返回首页
                    if (LinliLocalActivityManager.containActivity(AppMainActivity.class.getName())) {
                        super.onBackPressed();
                    } else {
                        UIHelper.jumpTo(context, AppMainActivity.class);
                        finish();
                    }
                }
                break;
        }

    }

    //返回结果的接口
    @Override
    public void onBleinitSuccess() {
        try {
            if (openDoorCommon == null) {
                initOpenDoorCommon();
            }
            if (openDoorCommon != null) {
                openDoorCommon.getDoorLog().append("蓝牙初始化成功onBleinitSuccess").append("——");
                openDoorCommon.connect();//设备初始化成功开始连接
                Logger.e("设备初始化成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Repeated taps within the utility's interval are ignored, which keeps a double tap from
        // starting two scans or opening a page twice.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_empower:
                Bundle bundle1 = new Bundle();
                bundle1.putString("user_type", "1");
                // The key page is opened with user_type "1" from the authorization entry and "2"
                // from the application entry.
                UIHelper.jumpTo(activity, SmartKeyActivity.class, bundle1);
                break;
            case R.id.fl_apply:
                Bundle bundle2 = new Bundle();
                bundle2.putString("user_type", "2");
                UIHelper.jumpTo(activity, SmartKeyActivity.class, bundle2);
                break;
            case R.id.fl_parking:
                UIHelper.jumpTo(activity, SmartParkActivity.class);
                break;
            case R.id.img_scan:
                // Scanning needs coarse location on API 23 and later; without it the user gets a
                // hint and, two seconds later, a new permission request.
                if (hasLocationPermission()) {
                    startOpenDoorScan();
                } else {
                    showPermissionHint();
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                handler.removeCallbacks(countdownTask);
                // Manual confirm ends the opened state early; the countdown callback is removed
                // first so it cannot run a second reset.
                updateState(2, 0);
                if (thirdBgLayout.getVisibility() == View.GONE) {//当前正在开门主页要返回首页
                    znmjBgLayout.setVisibility(View.GONE);
                    thirdBgLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_open_in://智能门禁进门
                if (openDoorCommon == null) {
                    initOpenDoorCommon();
                }
                if (openDoorCommon != null) {
                    // Pass type "1" marks entering and "2" marks leaving; it is set before the
                    // scan so the open command that follows carries the right direction.
                    openDoorCommon.setPass_type("1");//进门
                    if (hasLocationPermission()) {
                        startOpenDoorScan();
                    } else {
                        showPermissionHint();
                    }
                    // The scan view is swapped in even when permission is missing, so the user is
                    // left on the scan screen with the permission hint.
                    znmjBgLayout.setVisibility(View.VISIBLE);
                    thirdBgLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_open_out://智能门禁出门
                if (openDoorCommon == null) {
                    initOpenDoorCommon();
                }
                if (openDoorCommon != null) {
                    openDoorCommon.setPass_type("2");//出门
                    if (hasLocationPermission()) {
                        startOpenDoorScan();
                    } else {
                        showPermissionHint();
                    }
                    znmjBgLayout.setVisibility(View.VISIBLE);
                    thirdBgLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.llYouZanAdv:
                showLoadDialog();
                // The loading dialog opened here is closed in onSuccessCallBack under
                // TAG_YOU_ZAN_ADV.
                CommonApi.getYouZanAdvUrl(resultCallback(TAG_YOU_ZAN_ADV, false));
                break;
        }
    }

    @Override
    public void onConnectSuccess() {
        try {
            if (openDoorCommon == null) {
                initOpenDoorCommon();
            }
            if (openDoorCommon != null) {
                openDoorCommon.getDoorLog().append("连接成功onConnectSuccess").append("——");
                openDoorCommon.open();//连接成功发送开门指令

                Logger.e("扫描到的设备:连接成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (openDoorCommon != null) {
            // Releases the Bluetooth resources held by OpenDoorCommon; it runs only if the object
            // was ever created.
            openDoorCommon.close();//释放资源
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // An empty result for the new-application query means nothing is pending, so the red dot
        // fades out and hasNewApply is cleared.
        if (url.equals(URLs.LINLISMARTKEY_INDEX_GETNEWAPPLY)) {
            if (empowerView.getVisibility() == View.VISIBLE) {
                hasNewApply = false;
                AnimationUtils.alphaAnimation(empowerView, 1, 0, 300);
            }
        } else if (url.equals(URLs.LINLISMARTKEY_INDEX_OPENDOORLOG)) {
            Logger.e("扫描到的设备，智能门禁上传成功");
        }
    }

    @Override
    public void onOpenDoorFail(String errorMessage) {//开门失败
        try {
            if (openDoorCommon == null) {
                initOpenDoorCommon();
            }
            if (openDoorCommon != null) {
                Logger.e("开门失败:" + errorMessage);
                openDoorCommon.getDoorLog().append("开门失败onOpenDoorFail:").append(errorMessage).append("--").append("|设备：" + Build.BRAND + "|" + Build.MODEL);
                if (!Check.isEmpty(errorMessage)) {
                    // Text is set before updateState(1, 3) because that call sets no text for
                    // target 3; the retry text and fail icon come from updateState.
                    stateText.setText(errorMessage);
                } else {
                    stateText.setText("请走到门的附近再试试吧");
                }
                updateState(1, 3);
                openDoorCommon.stopTime();
                // The MAC comes from OpenDoorCommon rather than a key object, since no key is
                // passed on failure.
                SmartKeyApi.openDoorLog(openDoorCommon.getMac(), "0", System.currentTimeMillis() / 1000 + "", errorMessage, new Gson().toJson(openDoorCommon.getDoorLog()), null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenDoorSuccess(SmartKey obj) {//开门成功
        try {
            if (openDoorCommon == null) {
                initOpenDoorCommon();
            }
            if (openDoorCommon != null) {
                Logger.e("扫描到的设备:智能门禁开门成功");
                Logger.e("开门成功");
                openDoorCommon.getDoorLog().append("开门成功onOpenDoorSuccess").append("--").append((10 - openDoorCommon.getTime()) + "|设备：" + Build.BRAND + "|" + Build.MODEL);
                Func.Vibrate(activity, 500);
                openDoorCommon.disConnect();
                if (obj != null) {
                    try {
                        SmartKeyApi.openDoorLog(obj.getMac(), "1", System.currentTimeMillis() / 1000 + "", 10 - openDoorCommon.getTime() + "|" + Build.BRAND + "|" + Build.MODEL, new Gson().toJson(openDoorCommon.getDoorLog()), null, false);
                        Logger.e(Build.BRAND + "|" + Build.MODEL + "|" + (10 - openDoorCommon.getTime()));
                        // This text is immediately replaced by updateState(1, 2), which writes its
                        // own message for state 2.
                        stateText.setText("开门成功");
                    } catch (Exception ignored) {

                    }
                }
                updateState(1, 2);
                showShortcutDialog();
                openDoorCommon.stopTime();
                Logger.e("扫描到的设备shakeType类型:" + Constant.shakeType);
                // The shake event is posted only when shakeType is 1; initOpenDoorCommon itself
                // sets it to 2, so another part of the app has to set it to 1.
                if (Constant.shakeType == 1) {
                    eventBus.post(new CommonEvent("SHAKE_CALL"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only delegates to the base class; request code 456 is not checked here, and the
        // permission is checked again at each scan.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        //控制是否显示蓝点
        if (!ac.getUserInfo().isVisitor()) {
            loadNewApply();
        }
    }

    @Override
    public void onScanSuccess() {
        try {
            if (openDoorCommon == null) {
                initOpenDoorCommon();
            }
            if (openDoorCommon != null) {
                openDoorCommon.getDoorLog().append("扫描成功onScanSuccess").append("——");
                openDoorCommon.initBle();//扫描成功,设备初始化
                Logger.e("扫描成功，已经确定了要开的门");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        // Each request is told apart by the URL or tag passed to resultCallback when it was sent.
        if (url.equals(URLs.LINLISMARTKEY_INDEX_GETSMARTKEYLIST)) {
            if (openDoorCommon == null) {
                initOpenDoorCommon();
            }
            if (openDoorCommon != null) {
                // The server list is cached per user under "smart_key" plus the user id, then
                // filtered, then handed to OpenDoorCommon. The shade is faded out only if
                // OpenDoorCommon reports that opening is possible.
                smartKeys = (List<SmartKey>) obj;
                ac.setProperty("smart_key" + ac.getUserId_2(), smartKeys);
                filterExpiredKeys();
                openDoorCommon.setSmartKeys(smartKeys);
                if (openDoorCommon.isCanOpen && bgShadeImage.getVisibility() == View.VISIBLE) {
                    AnimationUtils.alphaAnimation(bgShadeImage, 1, 0, 200);
                }
            }
        } else if (url.equals(URLs.LINLISMARTKEY_INDEX_GETNEWAPPLY)) {
            hasNewApply = true;
            // Fades the dot in only when it is fully hidden, so repeated results do not restart
            // the animation.
            if (empowerView.getVisibility() == View.GONE) {
                AnimationUtils.alphaAnimation(empowerView, 0, 1, 300);
            }
        } else if (url.equals(URLs.LINLISMARTKEY_INDEX_OPENDOORLOG)) {
            Logger.e("扫描到的设备，智能门禁上传成功");
        } else if (TextUtils.equals(url, TAG_YOU_ZAN_ADV)) {
            closeLoadingDialog();
            YouzanActivity.open(this, ((H5InfoBean) obj).getParams().getUrl());
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        topBarView.config("智能门禁");
        topBarView.setLeftListener(this);
        topBarView.configRight(R.mipmap.znmj_icon_more, v -> {
            UIHelper.jumpTo(DeprecatedOpenDoorActivity.this, OpenDoorMoreActivity.class);
        });

        expiredKeys = new ArrayList<>();
        // Starts from the cached list so a scan can work before the network reply arrives; the
        // cache may be null on first use.
        smartKeys = (List<SmartKey>) ac.getProperty("smart_key" + ac.getUserId_2());
        if (smartKeys != null && smartKeys.size() > 0) {
            for (SmartKey smartKey : smartKeys) {
                Logger.e("开门smartKeys：" + smartKey.toString());
            }
        }

        // Runs after a 500 ms delay so the top bar and the feature area have been measured. The
        // bottom area gets the leftover height: for example, a 1920 px screen minus a 60 px status
        // bar, a 144 px top bar, a 1200 px feature area and a 150 px margin leaves 366 px.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            int surPlusHeight = ScreenUtils.getScreenHeight();
            if (BarUtils.isStatusBarVisible(DeprecatedOpenDoorActivity.this)) {
                surPlusHeight -= BarUtils.getStatusBarHeight();
            }
            if (BarUtils.isNavBarVisible(DeprecatedOpenDoorActivity.this)) {
                surPlusHeight -= BarUtils.getNavBarHeight();
            }
            surPlusHeight -= topBarView.getMeasuredHeight();
            surPlusHeight -= mainFeatureLayout.getMeasuredHeight();
            surPlusHeight -= getResources().getDimensionPixelSize(R.dimen.px50dp);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomButtonLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = surPlusHeight;
            bottomButtonLayout.setLayoutParams(params);

            youZanAdvLayout.setVisibility(View.VISIBLE);
            // The ad entry becomes visible and clickable only after the bottom area has been
            // sized.
            youZanAdvLayout.setOnClickListener(this);
        }, 500);

        // Order matters: the key type must exist before initOpenDoorCommon switches on it, the
        // cached keys are filtered before being passed in, and the availability check reads the
        // object just built.
        initSmartKeyType();//初始化门禁类型
        filterExpiredKeys();
        initOpenDoorCommon();
        checkOpenDoorAvailable();
    }

    @Override
    public void ondisConnect() {
        try {
            if (openDoorCommon == null) {
                initOpenDoorCommon();
            }
            if (openDoorCommon != null) {
                openDoorCommon.getDoorLog().append("断开连接ondisConnect").append("——");
                Logger.e("断开连接");
                if (openState == 1) {
                    onOpenDoorFail("当前开门中，你再重试一下吧");
                }
                openDoorCommon.stopTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示/隐藏菜单，在显示/隐藏的时候有动画效果
     */

    public void toggleMenu() {

        // Each child row holds a text at index 0 and an icon at index 1; the direction depends on
        // openState, which updateState has already changed. Any state but scanning slides the rows
        // up into view, and scanning slides them 200 dp down and makes them unclickable.
        for (int i = 0; i < functionLayout.getChildCount(); i++) {
            final ViewGroup layout = (ViewGroup) functionLayout.getChildAt(i);
            final SecretTextView animationText = (SecretTextView) layout.getChildAt(0);
            final View animationView = layout.getChildAt(1);

            animationView.setVisibility(View.VISIBLE);
            final AnimationSet animationSet = new AnimationSet(true);
            Animation translateAnimation;

            animationText.setDuration(500);
            if (openState != 1) {
                animationSet.setInterpolator(new OvershootInterpolator(2));
                translateAnimation = new TranslateAnimation(0, 0, DeviceUtility.dip2px(context, 200), 0);//菜单弹出时的动画
                animationText.show();
                if (hasNewApply) {
                    AnimationUtils.alphaAnimation(empowerView, 0, 1, 500);
                }

                layout.setClickable(true);
                layout.setFocusable(true);
            } else {
                translateAnimation = new TranslateAnimation(0, 0, 0, DeviceUtility.dip2px(context, 200));//菜单收起时的动画
                animationText.hide();
                if (empowerView.getVisibility() == View.VISIBLE) {
                    hasNewApply = false;
                    AnimationUtils.alphaAnimation(empowerView, 1, 0, 300);
                }

                layout.setClickable(false);
                layout.setFocusable(false);
            }

            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the slide ends, icons are hidden in every state except idle, so the
                    // menu stays on screen only when the screen is idle.
                    if (openState != 0) {
                        animationView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            translateAnimation.setFillAfter(true);
            translateAnimation.setFillBefore(false);
            translateAnimation.setDuration(500);
            // Stagger spreads the row starts over 100 ms: with three rows the offsets are 0, 50
            // and 100 ms.
            translateAnimation.setStartOffset(i * 100 / (functionLayout.getChildCount() - 1));

            // Each icon spins two full turns around its centre while it slides, and both
            // animations keep their end position.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setFillBefore(false);

            animationSet.addAnimation(rotateAnimation);
            animationSet.addAnimation(translateAnimation);


            animationView.startAnimation(animationSet);
        }
    }

    /**
     * 显示加入到桌面快捷方式的对话框
     */
    private void showShortcutDialog() {
        //用在判断是不是显示过
        Boolean bool = ac.getProperty("smart_key_shortcut", false);
        if (bool) {
            return;
        }

        //已有桌面快捷方式则不再提示
        if (Func.hasShortcut(this)) {
            return;
        }
        DialogHelper.showDialog1(this, "是否添加邻里门禁桌面快捷方式", "取消", "添加", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                ac.setProperty("smart_key_shortcut", true);
                dialog.dismissWithAnimation();
            }
        }, new BaseDialog.OnBaseDialogClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(BaseDialog dialog) {
                // Adding sends the shortcut broadcast and, on API 24 and later, also calls
                // Func.addShortCut.
                sendBroadcast(Func.getShortcutToDesktopIntent(context, Uri.parse("linlibang://start?className=smartkey.OpenDoorActivity")));
                ac.setProperty("smart_key_shortcut", true);
                dialog.dismissWithAnimation();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Func.addShortCut(context);
                }
            }
        });
    }

    private void loadNewApply() {
        // The result is handled in onSuccessCallBack or onEmptyCallBack under the new-application
        // URL.
        SmartKeyApi.getNewApply(resultCallback(URLs.LINLISMARTKEY_INDEX_GETNEWAPPLY, false));
    }

    private void loadSmartKeyList() {
        // Every call to initOpenDoorCommon triggers this reload, so lazy re-creation also
        // refreshes the key list.
        SmartKeyApi.getSmartKeyList(resultCallback(URLs.LINLISMARTKEY_INDEX_GETSMARTKEYLIST, false));
    }

    //初始化门禁类型
    private void initSmartKeyType() {
        // Type "0" shows the scan view directly; type "1" first shows the in/out choice layout.
        // Any other non-empty value changes neither layout.
        smartKeyType = ac.getUserInfo().getSmart_key_type();
        Logger.e("smart_key_type的值：" + smartKeyType);
        if (!Check.isEmpty(smartKeyType)) {
            switch (smartKeyType) {//根据门禁类型切换界面背景
                case "0":
                    thirdBgLayout.setVisibility(View.GONE);
                    znmjBgLayout.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    thirdBgLayout.setVisibility(View.VISIBLE);
                    znmjBgLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            smartKeyType="0";
            thirdBgLayout.setVisibility(View.GONE);
            znmjBgLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initOpenDoorCommon() {
        // Below API 18 nothing is created, which leaves openDoorCommon null, and the callers then
        // show their own fallback. Type "0" uses the SIGNAL check and type "1" the TYPE check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            switch (smartKeyType) {
                case "0":
                    Constant.shakeType = 2;
                    openDoorCommon = new OpenDoorCommon(this, smartKeys, this, OpenDoorCommon.CheckPermissonMethod.SIGNAL);
                    break;
                case "1":
                    Constant.shakeType = 2;
                    openDoorCommon = new OpenDoorCommon(this, smartKeys, this, OpenDoorCommon.CheckPermissonMethod.TYPE);
                    break;
            }

            // The error flag is cleared before the key-list request, then the list is loaded on
            // every creation.
            isShowError = false;
            loadSmartKeyList();
        }
    }

    private void checkOpenDoorAvailable() {
        // A missing object or a device that cannot open gets the shade plus a Bluetooth 4.0
        // warning; an empty key list gets only the shade. The null listener lets the shade catch
        // taps without acting on them.
        if (openDoorCommon == null || !openDoorCommon.isCanOpen) {
            bgShadeImage.setVisibility(View.VISIBLE);
            bgShadeImage.setOnClickListener(null);
            DialogHelper.showDialog1(this, "无法打开蓝牙设备，请检查手机设备是否支持蓝牙4.0或以上的蓝牙设备", "确定", null);
        } else if (smartKeys == null || smartKeys.size() == 0) {
            bgShadeImage.setVisibility(View.VISIBLE);
            bgShadeImage.setOnClickListener(null);
        }
        //如果是访客，授权按钮变灰
        if (ac.getUserInfo().isVisitor()) {
            // Visitors see a greyed authorization icon, and the entry stops reacting to clicks.
            empowerImage.setImageResource(R.mipmap.znmj_icon_empower_dis);
            empowerLayout.setClickable(false);
        }
    }

    //一个需要权限的提示，并重新申请权限
    private void showPermissionHint() {
        BaseApplication.showToast("需要先允许网络或者卫星定位权限才能使用该功能！");

        // Waits two seconds so the toast can be read before the system permission dialog covers
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLocationPermission();
            }
        }, 2000);
    }

    //申请定位权限
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            requestPermissions(permissions, 456);
        }
    }

    private boolean hasLocationPermission() {
        // Below API 23 permissions are granted at install time, so this always returns true there.
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        return granted;
    }

    private void startOpenDoorScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (openDoorCommon == null) {
                initOpenDoorCommon();
            }
            if (openDoorCommon != null) {
                // Scans start only from idle (0) or failed (3); taps while scanning or after an
                // open are ignored, so a second scan cannot begin mid-flow.
                switch (openState) {
                    case 0:
                        openDoorCommon.startScan();
                        // Each attempt appends an open_type marker to the same step log that the
                        // success and failure uploads send.
                        openDoorCommon.getDoorLog().append("open_type:2").append("--");
                        updateState(0, 1);
                        break;
                    case 3:
                        openDoorCommon.startScan();
                        openDoorCommon.getDoorLog().append("open_type:2").append("--");
                        updateState(3, 1);
                        break;
                }
            }

        } else {
            DialogHelper.showDialog1(activity, "无法打开蓝牙设备，请检查手机设备是否支持蓝牙4.0或以上的蓝牙设备", "确定", null);
        }
    }

    private void startCountdown() {
        // Resets to 3 on each success so a second open restarts the full countdown; the first tick
        // runs one second later.
        countdown = 3;
        handler.postDelayed(countdownTask, 1000);
        confirmButton.setText("确定(" + countdown + "秒)");

    }

    private void filterExpiredKeys() {//过滤过期门禁钥匙
        if (smartKeys != null) {
            for (SmartKey smartKey : smartKeys) {
                // Only keys of type "2" that have an active time are checked; such a key is
                // dropped when its active day differs from the app's current time, while keys of
                // other types are always kept.
                if ("2".equals(smartKey.getKey_type()) && !Check.isEmpty(smartKey.getActive_time())) {
                    if (!TimeUtils.isSameDay(smartKey.getActive_time(), AppContext.getTime())) {
                        expiredKeys.add(smartKey);
                    }
                }
            }
            smartKeys.removeAll(expiredKeys);
        }
    }

    /**
     * Shows the tips over 1000 ms and hides them over 600 ms.
     */
    private void setTipsVisible(boolean visible) {
        if (visible) {
            tipsText.setDuration(1000);
            tipsText.show();
        } else {
            tipsText.setDuration(600);
            tipsText.hide();
        }
    }

    /**
     * Sets the new state first, then runs the animation for the from→target pair, then sets the
     * text, icon and retry text for the target. Pairs not listed, such as 0→2, only get the
     * target's text and icon.
     */
    private void updateState(int from, int target) {
        openState = target;
        switch (from) {
            case 0:
                if (target == 1) {
                    AnimationUtils.alphaAnimation(scanView, 0, 1, 300);
                    toggleMenu();
                    setTipsVisible(true);
                }
                break;
            case 1:
                // Leaving the scanning state always fades the radar out; only the success path
                // also starts the countdown and shows the confirm button.
                AnimationUtils.alphaAnimation(scanView, 1, 0, 300);
                if (target == 2) {
                    startCountdown();
                    setTipsVisible(false);
                    AnimationUtils.alphaAnimation(confirmButton, 0, 1, 600);
                }
                break;
            case 2:
                if (target == 0) {
                    toggleMenu();
                    AnimationUtils.alphaAnimation(confirmButton, 1, 0, 600);
                }
                // For type "1", returning from the opened state also switches back from the scan
                // view to the in/out choice layout.
                switch (smartKeyType) {
                    case "1":
                        if (thirdBgLayout.getVisibility() == View.GONE) {//当前正在开门主页要返回首页
                            znmjBgLayout.setVisibility(View.GONE);
                            thirdBgLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                break;
            case 3:
                if (target == 1) {
                    AnimationUtils.alphaAnimation(scanView, 0, 1, 300);
                } else if (target == 0) {
                    toggleMenu();
                    setTipsVisible(false);
                }
                break;

        }

        // State 3 has no case here, so the failure text set by the caller before the call stays
        // visible.
        switch (target) {
            case 0:
                stateText.setText("手机开门");
                break;
            case 1:
                stateText.setText("正在扫描");
                break;
            case 2:
                stateText.setText("门禁设备已开启,请通过门禁");
                break;
        }

        lockIcon.setImageResource(lockIcons[target]);
        // INVISIBLE rather than GONE keeps the retry text's space in the layout, so the layout
        // does not shift when it appears.
        retryText.setVisibility(target == 3 ? View.VISIBLE : View.INVISIBLE);

    }

    @Override

    public int getLayoutId() {
        return R.layout.open_door;
    }
}
