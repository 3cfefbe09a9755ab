/*
 * Serves as the process-wide application object: it boots shared libraries once in the main
 * process, then holds the signed-in user, selected estate, message counts, location fix and
 * server-time offset that screens read and write through public fields and getters. Most getters
 * load lazily. A getter returns the cached field when set, otherwise reads the property store
 * inherited from BaseApplication, otherwise builds an empty default, so callers never get null
 * from getUserInfo, getEstate or getMessageInfo. Save and clear methods update the field and the
 * store together. Navigation funnels through jump: deep-link parsers such as codeLinlibang and
 * linlibangStart turn a code string into a class name and a parameter map and hand both to jump.
 * Location needs setLocationListener before initLocation.
 */
package com.lorvatia.net.linlibang.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppException;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DPIUtils;
import cn.draberex.baseblock.common.FileUtils;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.image.ImageConfig;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.logger.LogLevel;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.zxing.activity.CaptureActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.LinkedTreeMap;
import com.lidroid.xutils.HttpUtils;
import com.lorvatia.net.linlibang.app.bean.ModuleList;
import com.lorvatia.net.linlibang.app.bean.ReconstructEstateList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.coldboot.BuglyInitTask;
import com.lorvatia.net.linlibang.app.coldboot.ColdBootTaskManager;
import com.lorvatia.net.linlibang.app.coldboot.FrescoInitTask;
import com.lorvatia.net.linlibang.app.coldboot.JPushInitTask;
import com.lorvatia.net.linlibang.app.coldboot.LopeInitTask;
import com.lorvatia.net.linlibang.app.coldboot.OkHttpInitTask;
import com.lorvatia.net.linlibang.app.coldboot.SpeechUtilInitTask;
import com.lorvatia.net.linlibang.app.coldboot.TbsInitTask;
import com.lorvatia.net.linlibang.app.coldboot.UMengInitTask;
import com.lorvatia.net.linlibang.app.coldboot.YouzanInitTask;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.common.LinliLocalActivityManager;
import com.lorvatia.net.linlibang.app.common.MD5;
import com.lorvatia.net.linlibang.app.common.PageMapUtils;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.db.DBHelper;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.db.DatabaseManager;
import com.lorvatia.net.linlibang.app.model.AppCopy;
import com.lorvatia.net.linlibang.app.model.AppPvLog;
import com.lorvatia.net.linlibang.app.model.EstateInfo;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.ShareInfo;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.model.YouzanTokenBean;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseMainActivity;
import com.lorvatia.net.linlibang.app.util.HouseCusUtils;
import com.lorvatia.net.linlibang.app.util.WxMiniProgramUtil;
import com.lorvatia.net.linlibang.app.utils.HttpHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields and methods are public because screens and the deep-link parsers read and write them
 * directly on the instance returned by context().
 */
public class AppContext extends BaseApplication {
    public static final boolean isDebug = false;
    /**
     * Receives each fix that MyLocationListener gets; initLocation throws if this is still null
     * when it is called.
     */
    public OtainLocationListener locationListener;
    /**
     * In-memory estate id consulted first by getEstateId; cleared to "" by clearUserInfo and
     * removeEstateInfo so the lookup falls through to the user and the store.
     */
    public String estateId = "";
    /**
     * className and paramsMap hold the target that jump was asked for while no user id existed;
     * jump stores them and returns without navigating.
     */
    public String className;
    public Map<String, String> paramsMap;
    public static interface OtainLocationListener {
        public void getLocation(BDLocation location);
    }
    public User userInfo;
    public EstateInfo estateInfo;

    public UserMessageNumInfo messageInfo;

    public String userId = "";
    public String fullName = "";
    public String mobile = "";
    public String avatarUrl = "";
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener;
    public double longitude = 0;
    public double latitude = 0;
    public BDLocation location;
    /**
     * Default text shown before any fix, the same text getCity falls back to; MyLocationListener
     * replaces it with each fix's address string.
     */
    public String addStr = "获取不到当前位置";
    public boolean haveLogin = false;
    public boolean globalHttps = false;
    public boolean openDoorLogFromFile = false;
    public ImageConfig imageConfig;
    public Drawable defaultImage, defaultImageBig;
    public Drawable defaultAvatar;
    public Map<String, String> pageMap;
    public AppCopy appCopy;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String uuid = "";

    public static OtainLocationListener getLocationListener(AppContext context){
        return context.locationListener;
    }
    /**
     * _context is set in onCreate from getApplicationContext, which is this instance, so the cast
     * holds once onCreate has run in the main process.
     */
    public static synchronized AppContext context() {
        return (AppContext) _context;
    }
    // 获取 加密 解密key
    public static String getDecryptKEY() {
        // Delegates every call to NativeUtil; nothing is cached here.
        return NativeUtil.getEncryAndDecryKey(2, "AES");
    }
    /**
     * networkTimeSeconds is the server clock in whole seconds as text, and the two elapsed values
     * record the monotonic clock at the moment it was set, so later reads add elapsed time instead
     * of trusting the device clock.
     */
    public static String networkTimeSeconds = "";
    public static long baseElapsedSeconds;
    public static long syncElapsedMillis;
    /**
     * Adds whole seconds elapsed since the sync to the server seconds. For example, a sync of
     * "1000" at 50,000 ms elapsed gives a base of 50; at 80,000 ms elapsed this returns "1030". It
     * returns "" until setNetworkTime has run.
     */
    public static String getNetworkTime() {
        if (!Check.isEmpty(networkTimeSeconds) && baseElapsedSeconds != 0) {
            return String.valueOf(Long.parseLong(networkTimeSeconds) + SystemClock.elapsedRealtime() / 1000L - baseElapsedSeconds);
        }
        return "";
    }

    public  static String getTime() {
        // Falls back to the device clock in seconds when no server time is held, so the result is
        // never empty.
        if (Check.isEmpty(getNetworkTime())) {
             return String.valueOf(System.currentTimeMillis()/1000);
         } else {
             return getNetworkTime();
         }
    }

    public static long getTimeLong() {
        try {
            // Millisecond form of the same offset: with the example above it gives 1000*1000 +
            // 80000 - 50000 = 1,030,000. Before any sync the empty string makes parseLong throw,
            // and the catch returns the device clock instead.
            long netTime= Long.parseLong(networkTimeSeconds) * 1000L + SystemClock.elapsedRealtime() -syncElapsedMillis;
            return netTime;
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }


    /**
     * Despite the parameter name, the value is the server time in seconds; both elapsed marks are
     * taken from a single elapsedRealtime reading so the second and millisecond forms agree.
     */
    public static void setNetworkTime(String password) {
        networkTimeSeconds = password;
        syncElapsedMillis = SystemClock.elapsedRealtime();
        baseElapsedSeconds = syncElapsedMillis / 1000L;

    }

    private void initLogger() {
        // LogLevel.NONE silences this logger's output; AppException is given the file name it
        // writes its log under.
        Logger.init("linlibanglog")
                .setMethodCount(3)
                .hideThreadInfo()
                .setLogLevel(LogLevel.NONE);
        AppException.getInstance().init(this, "linlibang", "linlibangLog.log");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes from secondary dex
        // files resolve when the cold-boot tasks load them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        // Every process of the app creates this class, but only the process named after the
        // package continues; if getProcessName returns null the comparison fails and all
        // initialisation, including super.onCreate, is skipped.
        if (!TextUtils.equals(getProcessName(AppContext.this), getPackageName())) {
            return;
        }
        super.onCreate();
        // Set before the tasks start so that anything calling context() during initialisation gets
        // this instance.
        _context = getApplicationContext();
        getEstate(); // the older screens read the kept estate as the field estate
        // 添加启动初始化任务
        ColdBootTaskManager manager = ColdBootTaskManager.getInstance();
        // OkHttp初始化任务
        manager.addTask(new OkHttpInitTask());
        // Fresco初始化任务
        manager.addTask(new FrescoInitTask());
        // bugly 初始化任务
        manager.addTask(new BuglyInitTask());
        // U-Meng 初始化任务
        manager.addTask(new UMengInitTask());
        // 极光推送初始化任务
        manager.addTask(new JPushInitTask());
        // SpeechUtil 初始化任务
        manager.addTask(new SpeechUtilInitTask());
        // TBS 初始化任务
        manager.addTask(new TbsInitTask());
        // Lope 初始化任务
        manager.addTask(new LopeInitTask());
        // youzan 有赞商城 初始化
        manager.addTask(new YouzanInitTask());

        // Every task must be added before startInit is called; tasks added afterwards are not part
        // of this start-up run.
        manager.startInit(this);
        // The database helper is registered after the tasks start and before any DBManager call,
        // such as the one in addBeginAppPV, can use it.
        DatabaseManager.initializeInstance(new DBHelper(this));
        initImageCache();
        // The loader instance was fetched when the fields were initialised, and it is configured
        // only here, with the library's default configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        initLogger();
        LinliLocalActivityManager.initApplication(this);
    }

    /**
     * Finds this process's name by matching the current pid among the running app processes; it
     * returns null when the service, the list or a match is missing.
     */
    private String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE));
        if (am == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }

        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == pid) {
                if (info.processName != null) {
                    return info.processName;
                }
            }
        }

        return null;
    }

    public void clearUserInfo() {
        clearUserInfo(true);
    }

    /**
     * Drops the in-memory user, clears the push alias and tags, and removes stored keys. A full
     * logout (isLogout true) also removes the password, token and mobile; otherwise those are
     * kept, so isLogin can still report true.
     */
    public void clearUserInfo(boolean isLogout) {
        userInfo = null;
        userId = "";
        // An empty alias and empty tag set detach this device from the former user's pushes; the
        // callback only logs the result code.
        JPushInterface.setAliasAndTags(context(), "", new HashSet(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String alias, Set<String> set) {
                Logger.e(i + "===" + alias + "===" + set.toString());
            }
        });
        if (isLogout) {
            removeProperty("password", "user_id", "user_token", "full_name", "mobile", "user", "avatarUrl", "estate_id", "estate", "you_zan_login_info");
        } else {
            removeProperty("user_id", "full_name", "user", "avatarUrl", "estate_id", "estate" , "you_zan_login_info");
        }
        estateId = "";
        estateInfo = null;
        messageInfo = null;
        // Reloads the estate after the stored estate keys are gone, which leaves estateInfo as a
        // fresh EstateInfo and rebuilds the estate field from it.
        getEstate();
    }




    /**
     * Scales a view's height in proportion to its width against a 360-unit design width,
     * subtracting a padding share. The true tag marks the view done, so a second call on the same
     * view does nothing.
     */
    public void configHeight(View content) {
        if (content.getTag() != null) {
            return;
        }
        content.setTag(true);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();

        float paddingPx = DPIUtils.px2Dp(context(), content.getPaddingLeft() + content.getPaddingRight()) * 1.0f;

        float rate = 360;
        // Padding share: horizontal padding in dp times the layout width, divided by 360.
        float rightRate = (layoutParams.width * paddingPx / rate);

        // Match Parent
        if (layoutParams.width == -1) {
            // Width -1 is MATCH_PARENT; it is replaced with the screen width in pixels so the
            // ratio below has a real width.
            WindowManager wm = (WindowManager) BaseApplication._context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            layoutParams.width = metrics.widthPixels;
        }
        // If px2Dp turns the declared height into 90 and the width is 1080, the result is 90 *
        // 1080 / 360 = 270, minus the padding share, truncated to int.
        layoutParams.height = (int) (DPIUtils.px2Dp(BaseApplication._context, layoutParams.height) * 1.0f * layoutParams.width / rate - rightRate);

        content.setLayoutParams(layoutParams);
    }

    /**
     * Same scaling as configHeight(View) but with the caller's rate in place of 360, both in the
     * ratio and in the padding term; a rate of 0 divides by zero.
     */
    public void configHeightWithValue(View content, int rate) {
        if (content.getTag() != null) {
            return;
        }
        content.setTag(true);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();

        float paddingPx = DPIUtils.px2Dp(context(), content.getPaddingLeft() + content.getPaddingRight()) * 1.0f;
        float value = paddingPx * layoutParams.width / rate;
        // Match Parent
        if (layoutParams.width == -1) {
            WindowManager wm = (WindowManager) BaseApplication._context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            layoutParams.width = metrics.widthPixels;
        }
        layoutParams.height = (int) (DPIUtils.px2Dp(BaseApplication._context, layoutParams.height) * 1.0f * layoutParams.width / rate - value);

        content.setLayoutParams(layoutParams);
    }

    public void configHeight(View content, int rightWidth) {
        // Only a tag whose text parses as true stops this method, and it never sets the tag
        // itself, so repeated calls recompute the height each time.
        if (content.getTag() != null && Boolean.parseBoolean(content.getTag().toString())) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        // Match Parent
        if (layoutParams.width == -1) {
            WindowManager wm = (WindowManager) BaseApplication._context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            layoutParams.width = metrics.widthPixels;
        }

        // Here the subtracted amount is the caller's rightWidth taken as is, not derived from
        // padding.
        layoutParams.height = (int) (DPIUtils.px2Dp(BaseApplication._context, layoutParams.height) * 1.0f * layoutParams.width / 360 - rightWidth);
        content.setLayoutParams(layoutParams);
    }

    /**
     * Returns the fixed location for a downloaded update, creating the folder and an empty file
     * when missing; a failed creation is only printed and the File is still returned.
     */
    public File createUpdateApk() {
        File updateFolder = new File(Environment.getExternalStorageDirectory(), "linlibang");
        if (!updateFolder.exists()) {
            updateFolder.mkdirs();
        }

        // The name carries eight characters (indexes 4 to 11) of the MD5 of the version code plus
        // a suffix, so each version code maps to its own file.
        File file = new File(updateFolder.getPath(), "邻里邦" + MD5.MD5(getVersionCode() + "llb").substring(4, 12) + ".apk");
        if (!file.exists()) {
            try {
                file.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }



    /**
     * apk是否已经下载完成，可以提示安装
     *
     * @return 是否存在
     */
    public boolean updateApkCanInstall() {
        // createUpdateApk makes an empty file when none exists, so exists() is true whenever
        // creation succeeds; the answer therefore rests on Func.packageCheck of that file.
        return createUpdateApk().exists() && Func.packageCheck(createUpdateApk(), getApplicationContext());
    }

    public YouzanTokenBean getYouzanInfo() {

        // Never returns null: without a stored login record an empty YouzanTokenBean is returned,
        // and it is not saved.
        YouzanTokenBean bean = (YouzanTokenBean) getProperty("you_zan_login_info");
        if (bean == null) {
            bean = new YouzanTokenBean();
        }
        return bean;
    }

    public void saveYouzanInfo(YouzanTokenBean bean){
        if(bean==null){
            return;
        }
        setProperty("you_zan_login_info",bean);
    }


    public String getCity() {
        String city = null;
        // Any exception from reading the city is swallowed, and a missing or empty city yields the
        // same fallback text as addStr.
        if (location != null)
            try {
                city = location.getCity();
            } catch (Exception e) {
            }
        if (Check.isEmpty(city)) {
            city = "获取不到当前位置";
        }
        return city;
    }

    public String getFirstOpenAppKey() {
        // The key includes the version code, so every new version reads as a first open.
        return "FirstIn" + getVersionCode();
    }

    public String getUserToken() {
        // Returns "" instead of null when no token is stored, which is what isLogin tests.
        String token = (String) getProperty("user_token");
        if (token == null)
            return "";
        return token;
    }

    /**
     * Loads once per cleared state. When estateInfo is null it reads the stored estate or creates
     * an empty one, and it also rebuilds the estate field, so that field only changes on this path
     * or in saveEstateInfo.
     */
    public EstateInfo getEstate() {
        if (estateInfo == null) {
            estateInfo = (EstateInfo) getProperty("estate");
            if (estateInfo == null) {
                estateInfo = new EstateInfo();
            }
            // Converts between the two estate types by writing JSON with one Gson and reading it
            // back, so only fields whose JSON names match carry over.
            estate = Result.gson.fromJson(Result.gson.toJson(estateInfo), ReconstructEstateList.ReconstructEstate.class);
        }
        return estateInfo;
    }

    /**
     * Lookup order: cached field, the user's estate_id, the stored estate_id (which is then
     * cached), and finally "1". Only the store path fills the cache.
     */
    public String getEstateId() {
        if (!Check.isEmpty(estateId) ) {
            return estateId;
        }
        if (getUserInfo() != null && !Check.isEmpty(getUserInfo().getEstate_id()) ) {
            return getUserInfo().getEstate_id();
        }
        String estate_id = (String) getProperty("estate_id");
        if (!Check.isEmpty(estate_id) ) {
            estateId = estate_id;
            return estate_id;
        }
        return "1";
    }

    /**
     * The store key includes the current user id, so each user has separate counts; the cached
     * field must be nulled, as clearUserInfo does, before another user's counts are read.
     */
    public UserMessageNumInfo getMessageInfo() {
        if (messageInfo == null) {
            messageInfo = (UserMessageNumInfo) getProperty("messagenum" + getUserId_2());
            if (messageInfo == null) {
                messageInfo = new UserMessageNumInfo();
            }
        }
        return messageInfo;
    }

    /**
     * Clears the estate id and the cached EstateInfo and removes the stored id; the next getEstate
     * reloads from whatever remains under "estate".
     */
    public void removeEstateInfo() {
        estateInfo = null;
        estateId = "";
        removeProperty("estate_id" );
        deleteFile("estate");
    }

    public void getSaveLocation() {
        // Restores coordinates saved as strings by MyLocationListener; a missing value leaves the
        // current field, which starts at 0.
        String latitude_ = (String) getProperty("latitude");
        String longitude_ = (String) getProperty("longitude");
        if (!Check.isEmpty(latitude_)) {
            latitude = Double.parseDouble(latitude_);
        }
        if (!Check.isEmpty(longitude_)) {
            longitude = Double.parseDouble(longitude_);
        }
    }

    /**
     * Never returns null; an empty User built here is cached but not stored.
     */
    public User getUserInfo() {
        if (userInfo == null) {
            userInfo = (User) getProperty("user");
            if (userInfo == null) {
                userInfo = new User();
            }
        }
        return userInfo;
    }
    public Map<String, String> getPageMap() {
        // Without a stored map the default from PageMapUtils.initMap is used and cached here, but
        // not written back.
        if (pageMap == null) {
            pageMap = (Map<String, String>) getProperty("pageMap");
            if (pageMap == null) {
                pageMap = PageMapUtils.initMap();
            }
        }
        return pageMap;
    }

    /**
     * Resolution order: a non-empty mockUserId, the cached userId, the stored user_id (then
     * cached), and last the id of getUserInfo().
     */
    public String getUserId_2() {
        if(!TextUtils.isEmpty(mockUserId)){
            return mockUserId;
        }
        if (!Check.isEmpty(userId)) {
            return userId + "";
        } else if (containsProperty("user_id") && getProperty("user_id")!=null && !Check.isEmpty(getProperty("user_id").toString())) {
            userId = (String) getProperty("user_id");
            return userId + "";
        } else if (!Check.isNull(getUserInfo())) {
            userInfo = getUserInfo();
            return userInfo.id + "";
        }
        return "";
    }


    public boolean isHaveLogin() {
        return haveLogin;
    }

    /**
     * The stored value is a comma list of day strings; only the last entry counts. For example, a
     * last entry three days before today with dayNum 2 gives daysSince 3, so the result is true.
     * With nothing stored the result is also true.
     */
    public boolean isOnceDayOpenApp(int dayNum) {
        String logime_ = (String) getProperty(getUserId_2() + "OPENAPP_DAY3");
        if (Check.isEmpty(logime_)) {
            return true;
        }
        String[] logimes = logime_.split(",");
        String logintime = logimes[logimes.length - 1];
        long logTimeLong = TimeUtils.StringToDate1(logintime).getTime();
        long todayTimeLong = TimeUtils.StringToDate1(TimeUtils.getTodayForamt()).getTime();
        // Both dates come from TimeUtils.StringToDate1, and integer division by the milliseconds
        // in a day drops any partial day.
        long daysSince = (todayTimeLong - logTimeLong) / (1000 * 60 * 60 * 24);
        return daysSince >= dayNum;
    }

    /**
     * Keeps a run of consecutive days per user, code and length under one key. For example, with
     * times 3 and a stored "D1,D2" where D2 is yesterday, today is appended to give three entries;
     * after that the run is frozen.
     */
    public void saveSeriesTime(String code, int times) {
        String key = getUserId_2() + code + times;
        String nowDay = TimeUtils.getTodayForamt();
        String yesDay = TimeUtils.getYesterdayForamt();
        if (Check.isEmpty((String) getProperty(key))) {
            setProperty(key, nowDay);
        } else {
            String time = (String) getProperty(key);
            String[] times_ = time.split(",");
            String timeName = times_[times_.length - 1];
            // Already recorded today: nothing changes, so several calls in one day count once.
            if (Check.compareString(timeName, nowDay)) {
                return;
            } else if (times_.length == times) {
                return;
            } else if (Check.compareString(timeName, yesDay)) {
                time += "," + nowDay;
                setProperty(key, time);
            } else {
                setProperty(key, nowDay);
            }
        }

    }

    /**
     * The key combines the user id with the date TimeUtils.getDate derives from getTime(), so it
     * changes with the user and with the server-corrected day.
     */
    public String getSignKey() {
        String fullTime1 = TimeUtils.getDate(getTime(), 1000);
        return "sign" + getUserId_2() + fullTime1;
    }

    public String getJumpDataKey() {
        return "jump_data" + getUserId_2();
    }

    /**
     * True only when the stored run has exactly the requested number of days, the state at which
     * saveSeriesTime stops appending.
     */
    public boolean isSeriesTimeEnable(String code, int times) {
        String logime_ = (String) getProperty(getUserId_2() + code + times);
        if (Check.isEmpty(logime_)) {
            return false;
        }
        String[] logimes = logime_.split(",");
        return logimes.length == times;
    }

    /**
     * Flushes analytics, shuts down Fresco and finishes activities before killing the process; any
     * exception along the way is swallowed, which skips the remaining steps.
     */
    public void appExit() {
        try {
            MobclickAgent.onKillProcess(this);
            Fresco.shutDown();
            AppManager.getAppManager().finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public void jump(Context context, JumpInfo info) {
        jump(context, info.getClassName(), info.getParams(), false);
    }
    public void jump(Context context, JumpInfo info,boolean isHouseCus) {
        jump(context, info.getClassName(), info.getParams(),isHouseCus);
    }

    public void jump(Context fromActivity, String className, Object params) {
        jump(fromActivity, className, params,false);
    }

    /**
     * Routes a class name to a tab, a known screen or an activity built by reflection. Without a
     * user id nothing opens: the target is stored in className and paramsMap instead. Any
     * exception, including a missing class or a non-Activity context where a cast is needed, ends
     * in the same toast.
     */
    public void jump(Context fromActivity, String className, Object params,boolean isHouseCus) {
        try {
            if (Check.isEmpty(className))
                return;

            boolean noUserId = Check.isEmpty(getUserId_2());

            if (noUserId) {
                this.className = className;
                // Only Map params are kept; other types leave paramsMap as it was.
                if (params instanceof Map) {
                    paramsMap = (Map) params;
                }
                return;
            }

            // These names are handled without reflection: tab indexes 0, 1 and 4 of the main
            // screen, or fixed activity classes; each case returns here.
            switch (className) {
                case "fragment.AppHomeFragment":
                case "fragment.HomeFragment":
                    ShowHelper.showMainTabByIndex(0);
                    return;
                case "fragment.ServiceFragment":
                    ShowHelper.showMainTabByIndex(1);
                    return;
                case "fragment.UserCenterFragment":
                    ShowHelper.showMainTabByIndex(4);
                    return;
                case "order.OrderMainActivity":
                    UIHelper.jumpTo(fromActivity, OrderMainActivity.class);
                    return;
                //采购
                case "fragment.PurchaseMainFragment":
                case "PurchaseMainActivity":
                    UIHelper.jumpTo(fromActivity, PurchaseMainActivity.class);
                    return;
                case "fragment.MallMainFragment":
                case "mall.MallMainActivity":
                    UIHelper.jumpTo(fromActivity, MallMainActivity.class);
                    return;
                case "CaptureActivity":
                    // Requires an Activity context for the result callback; the scan result comes
                    // back under request code 998.
                    UIHelper.jumpToForResult((Activity) fromActivity, CaptureActivity.class,998);
                    return;
                case "LaunchMiniProgramReq":
                    if(params instanceof Map){
                        Map map = (Map)params;
                        WxMiniProgramUtil.launchWxMiniProgramRelease(fromActivity, (String)map.get("originID"),(String) map.get("path"));
                    }
                    return;
                default:
                    break;
            }

            // Every map value is turned into a string with String.valueOf, so the target reads all
            // extras as strings and a null value arrives as "null".
            Bundle bundle = null;
            if (params instanceof Map) {
                bundle = new Bundle();
                Map map = (Map) params;
                Iterator iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    bundle.putString(key, String.valueOf(map.get(key)));
                }
            }

            // Only when isHouseCus is set does a url containing the times-bhk marker go through
            // HouseCusUtils; if that check fails the jump is silently dropped.
            if (isHouseCus  && bundle != null && !TextUtils.isEmpty(bundle.getString("url")) && bundle.getString("url").contains("times-bhk")
                && !HouseCusUtils.isHouseCusIds((Activity) fromActivity)) {

                return;
            }

            Intent intent = new Intent();

            // The target is the base package with any ".debug" or ".preview" removed, plus
            // ".ui.activity." plus className, so "mall.Foo" resolves to
            // <base>.ui.activity.mall.Foo, while the intent still uses the installed package name.
            intent.setClassName(getPackageName(), getPackageName().replace(".debug", "").replace(".preview", "") + ".ui.activity.".concat(className));
            if (bundle != null && !bundle.isEmpty())
                intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Class.forName also checks that the class exists, and it throws before startActivity
            // when it does not; any running instance of the class is finished first, so the new
            // one replaces it.
            AppManager.finishActivity(Class.forName(getPackageName().replace(".debug", "").replace(".preview", "") + ".ui.activity.".concat(className)));
            fromActivity.startActivity(intent);
        } catch (Exception e) {
            BaseApplication.showToast("噢哦，此路不通");
        }
    }

    /**
     * 记录一次页面/功能浏览，存入本地 pv 日志，随统计数据上传
     */
    public void addBeginAppPV(String pid) {
        // Each view is written to the local database with the current user id, estate id (which
        // defaults to "1"), the page id, the version name and the time in seconds from getTime.
        DBManager.addAppPvLog(new AppPvLog(getUserId_2(), getEstateId(), pid, "and", getVersionName(), "1", getTime(), ""));
    }

    public void saveMessageNumInfo(UserMessageNumInfo info) {
        if (info == null)
            return;
        this.messageInfo = info;
        // The store key uses the user id at save time; getMessageInfo must see the same id to read
        // it back.
        setProperty("messagenum" + getUserId_2(), info);
    }
    public void saveAppCopy(AppCopy info) {
        if (info == null)
            return;
        appCopy = info;
        // Stored under a key that includes the app version, the same key getAppCopy reads, so a
        // new version starts with no copy.
        setProperty("appcopy"+ BaseApplication.getVersion(this), info);
    }

    /**
     * Updates the cache, both stored keys and the reconstructed estate field together; info must
     * not be null.
     */
    public void saveEstateInfo(EstateInfo info) {
        estateInfo = info;
        estateId = info.estate_id;
        setProperty("estate_id", estateId);
        setProperty("estate", info);
        estate = Result.gson.fromJson(Result.gson.toJson(info), ReconstructEstateList.ReconstructEstate.class);
    }

    /**
     * A null user is ignored. The stored estate_id changes only when the user carries one, so an
     * empty value keeps the previous estate.
     */
    public void saveUserInfo(User info) {
        if (info == null)
            return;
        this.userInfo = info;
        if (!Check.isEmpty(info.estate_id)) {
            estateId = info.estate_id;
            setProperty("estate_id", estateId);
        }
        // full_name mirrors fullName for code that reads the older field.
        fullName = full_name = info.full_name;
        userId = info.id;
        mobile = info.mobile;
        avatarUrl = info.touxiang;
        setProperty("user_id", userId);
        setProperty("full_name", fullName);
        setProperty("mobile", mobile);
        setProperty("avatarUrl", avatarUrl);
        setProperty("user", info);
    }

    /**
     * 初始化百度定位
     */
    public void initLocation() {
        // The client is built and configured once; later calls reuse it and only start and request
        // again. Nothing here requests GPS, and results are not cached.
        if (mLocationClient == null) {
            this.mLocationClient = new LocationClient(getApplicationContext());
            if (myListener == null) {
                myListener = new MyLocationListener();
            }
            //注册监听函数
            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            //设置定位模式为高精度
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //设置返回经纬度坐标类型为百度经纬度坐标
            option.setCoorType("bd09ll");
            //需要地址信息
            option.setIsNeedAddress(true);
            //不使用gps
            option.setOpenGps(false);
            option.setAddrType("all");
            option.setPriority(2);
            //禁止缓存，定位结果不会被缓存
            option.disableCache(true);
            option.setLocationNotify(false);
            //需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            option.setIsNeedLocationDescribe(true);
            //不需要POI结果
            option.setIsNeedLocationPoiList(false);
            option.setIgnoreKillProcess(false);
            option.SetIgnoreCacheException(false);
            option.setEnableSimulateGps(false);
            mLocationClient.setLocOption(option);
        }

        // This check comes after the client is created and the callback registered, so a failed
        // call still leaves them in place for the next one.
        if (locationListener == null) {
            throw new RuntimeException("locationListener can not be null");
        }
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * 获取定位结果
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Fixes are ignored unless locationListener is set. Only positive latitude and longitude
         * are saved and stored, and the client is stopped after the first non-null fix, so each
         * initLocation yields one result.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (getLocationListener(AppContext.this) != null) {
                if (location != null) {
                    getLocationListener(AppContext.this).getLocation(location);
                    if (location.getLatitude() > 0) {
                        latitude = location.getLatitude();
                        setProperty("latitude", "" + latitude);
                    }
                    if (location.getLongitude() > 0) {
                        longitude = location.getLongitude();
                        setProperty("longitude", "" + longitude);
                    }
                    setLocation(location);
                    addStr = location.getAddrStr();
                    mLocationClient.stop();
                }
            }
        }
    }
    public void codeLinlibang(Activity context,String code){
        if(code.startsWith("linlibang://start")){
            code= code.replace("linlibang://start?","");
            // The part at index 0 holds the class name and the part at index 1 the parameters;
            // with fewer than two parts nothing happens, and parts after the second are ignored.
            String[] params= code.split("&");
            if(params.length<2){
                return;
            }
            String className = params[0].replace("className=","");
            // Encoded quotes are stripped before the text is parsed as JSON.
            String params_s = params[1].replace("params=","").replace("%22","");
            Map param=null;
            try {
                JSONObject jsonObject = new JSONObject(params_s);
                Iterator keys = jsonObject.keys();
                param= new LinkedTreeMap();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    String value = jsonObject.getString(key);
                    // Pairs with an empty key or value are left out of the map.
                    if(Check.isEmpty(key)||Check.isEmpty(value)){
                        continue;
                    }
                    param.put(key,value);
                }
            } catch (JSONException e) {
            }
            // If the JSON is malformed, param may be null, so jump builds no extras; a missing
            // user id still only stores the target.
            jump(context,className,param);
        }else if(code.startsWith("linlibang://share")){
            code= code.replace("linlibang://share?","");
            ShareInfo shareInfo;
            try {
                // A parse failure or a null result ends without showing anything.
                shareInfo = new Gson().fromJson(Uri.decode(code), ShareInfo.class);
            } catch (JsonParseException e) {
                return;
            }
            if (shareInfo == null) {
                return;
            }
            Logger.e(shareInfo.toString());
            ShowHelper.showShareDialog(context, shareInfo);
        }
    }

    /**
     * Same parsing as the start branch of codeLinlibang, but without a scheme prefix: only the
     * text after the last "$$" is used, and each part is URL-decoded before the prefixes are
     * removed.
     */
    public void linlibangStart(final Activity context, final String code){
        String code_= code;
        if(code_.contains("$$")){
            String[] params0= code_.split("\\$\\$");
            code_= params0[params0.length-1];
        }
        String[] params= code_.split("&");
        for(int i=0;i<params.length;i++){
            // This overload of URLDecoder.decode uses the platform default charset.
            params[i] = URLDecoder.decode(params[i]);
        }
        if(params.length<2){
            return;
        }
        String className = params[0].replace("className=","");
        String params_s = params[1].replace("params=","").replace("%22","");
        Map param=null;
        try {
            JSONObject jsonObject = new JSONObject(params_s);
            Iterator keys = jsonObject.keys();
            param= new LinkedTreeMap();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String value = jsonObject.getString(key);
                if(Check.isEmpty(key)||Check.isEmpty(value)){
                    continue;
                }
                param.put(key,value);
            }
        } catch (JSONException e) {
        }
        jump(context,className,param);
    }

    /**
     * Codes containing the mall marker go to linlibangMallShare; all others are decoded whole and
     * parsed straight into a ShareInfo.
     */
    public void linlibangShare(final Activity context, final String code){
        if(code.contains("mall.example")){//商城分享，单独处理
            linlibangMallShare(context,code);
            return;
        }
        ShareInfo shareInfo = new Gson().fromJson(Uri.decode(code), ShareInfo.class);
        ShowHelper.showShareDialog(context, shareInfo);
    }
    public void linlibangMallShare(final Activity context,final String code){
        //特殊处理：url 取未解码的原值
        ShareInfo shareInfo = new Gson().fromJson(code, ShareInfo.class);
        ShareInfo dfshareInfo = new Gson().fromJson(Uri.decode(code), ShareInfo.class);
        // The text is parsed twice: every field comes from the decoded form except url, which is
        // taken from the undecoded parse so that its escapes stay as they were.
        dfshareInfo.url = shareInfo.url;
        ShowHelper.showShareDialog(context, dfshareInfo);
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    public void setLocationListener(OtainLocationListener otainLocationListener) {
        this.locationListener = otainLocationListener;
    }

    public boolean isGlobalHttps() {
        return globalHttps;
    }

    public void setGlobalHttps(boolean globalHttps) {
        this.globalHttps = globalHttps;
    }

    public void setHaveLogin(boolean haveLogin) {
        this.haveLogin = haveLogin;
    }

    public void setOpenDoorLogFromFile(boolean openDoorLogFromFile) {
        this.openDoorLogFromFile = openDoorLogFromFile;
    }

    public boolean isOpenDoorLogFromFile() {
        return openDoorLogFromFile;
    }

    //mock userId
    public String mockUserId = "";

    // The members the older screens (base/*, ui/user, ui/linli*, Main) use, on the same state where it is the same thing
    public HttpUtils httpUtils = HttpHelper.getHttpUtils();
    /**
     * Fetched when the instance is constructed, but configured only in onCreate.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Both names point to the same options object, so changing one changes all three.
     */
    public DisplayImageOptions optionsBig = options, optionsAvatar = options;
    /**
     * Subclasses the older User bean so that getData returns getUserInfo, keeping both views on
     * the same cached user.
     */
    public com.lorvatia.net.linlibang.app.bean.User user = new com.lorvatia.net.linlibang.app.bean.User() {
        @Override
        public User getData() {
            return getUserInfo();
        }
    };
    /**
     * Rebuilt from estateInfo only in getEstate and saveEstateInfo.
     */
    public ReconstructEstateList.ReconstructEstate estate;
    public ModuleList moduleList;
    public String full_name = "";
    public String avatarPath;
    public LinearLayout mLLNoData;

    public void setmLLNoData(LinearLayout mLLNoData) {
        this.mLLNoData = mLLNoData;
    }

    /**
     * Based on the stored token, not on haveLogin, so the answer survives a restart and a
     * non-logout clearUserInfo.
     */
    public boolean isLogin() {
        return !Check.isEmpty(getUserToken());
    }

    /**
     * Stores the id, token and mobile but leaves userInfo alone; the full profile arrives through
     * saveUserInfo.
     */
    public void login(String userId, String token, String mobile) {
        this.userId = userId;
        this.mobile = mobile;
        haveLogin = true;
        setProperty("user_id", userId);
        setProperty("user_token", token);
        setProperty("mobile", mobile);
    }

    public AppCopy getAppCopy() {
        if (appCopy == null) {
            // May return null when nothing is stored for the current version.
            appCopy = getProperty("appcopy" + BaseApplication.getVersion(this));
        }
        return appCopy;
    }

    public void setBoolean(String key, boolean value) {
        setProperty(key, value);
    }

    public boolean getBoolean(String key) {
        // Returns false for a key that was never set.
        return getProperty(key, false);
    }

    /** Like getBoolean, but true until set (the push switch) */
    public boolean getBoolean1(String key) {
        return getProperty(key, true);
    }

    public void addPageAppPV(String pid) {
        addBeginAppPV(pid);
    }

    /**
     * Caches the list and writes it by Java serialisation to the private file "module"; a failed
     * write is reported only through saveObject's return value, which is ignored here.
     */
    public void saveMduleInfo(ModuleList list) {
        moduleList = list;
        saveObject(list, "module");
    }

    public boolean isExistDataCache(String file) {
        return getFileStreamPath(file).exists();
    }

    /**
     * Writes one serialised object to an app-private file, replacing any earlier content; it
     * returns false on any exception, including an object graph that is not serialisable.
     */
    public boolean saveObject(Serializable ser, String file) {
        try (ObjectOutputStream out = new ObjectOutputStream(openFileOutput(file, MODE_PRIVATE))) {
            out.writeObject(ser);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A missing file, a read error or an unknown class all give null, so callers cannot tell
     * absence from failure.
     */
    public Serializable readObject(String file) {
        if (!isExistDataCache(file)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(openFileInput(file))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The crop cache folder is set only when the storage check passes and the "linlibang" save
     * folder already exists; otherwise the picker keeps its own setting.
     */
    private void initImageCache() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        if (!FileUtils.checkSDcard())
            return;

        File savePath = FileUtils.getSaveFolder("linlibang");
        if (!savePath.exists()) {
            return;
        }

        File cropCacheFolder = FileUtils.getSaveFolder(savePath.getAbsolutePath(), ".LLThumb");
        imagePicker.setCropCacheFolder(cropCacheFolder);
    }
}
