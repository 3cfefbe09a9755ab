package com.lorvatia.net.linlibang.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.internal.LinkedTreeMap;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppStart;
import com.lorvatia.net.linlibang.app.TranslateActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.service.PatchDownloadService;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    public static final String LOG_TAG  = "JIGUANG-Example";

    public static final String MESSAGE_TYPE_KEY    = "message_type";// 消息类型的key


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Logger.d(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Logger.d(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Logger.d(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

                if (intent != null && intent.getExtras() != null) {
                    final String extra = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
                    if (Check.isEmpty(extra)) {
                        return;
                    }

                    try {
                        JSONObject extraJson = new JSONObject(extra);
                        final String messageType = extraJson.optString(MESSAGE_TYPE_KEY);
                        if (Check.isEmpty(messageType)) {
                            return;
                        }

                        if ("1".equals(messageType) || "2".equals(messageType)) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("WINDOWTYPE", messageType);
                                    bundle.putString("WINDOEXTRA", extra);
                                    UIHelper.jumpToAndNotFinishAct(context, TranslateActivity.class, bundle);
                                }
                            }, 1000);
                        } else if ("99".equals(messageType)) {
                            String patchUrl = extraJson.optString("down_url");
                            if (Check.isEmpty(patchUrl)) {
                                return;
                            }
                            Intent intentService = new Intent(context, PatchDownloadService.class);
                            intentService.putExtra("patch_url", patchUrl);
                            context.startService(intentService);
                        }

                    } catch (JSONException e) {
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Logger.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Logger.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                if (bundle != null) {
                    String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    Logger.e("这条通知的extra:" + extra);
                    try {
                        JSONObject mJSONObject = new JSONObject(extra);
                        String jpushType = mJSONObject.optString("jpush_type");
                        Logger.e("extra下的jpush_type:" + jpushType);
                        if ("loginVerify".equals(jpushType)) {
                            String unique_identifier = mJSONObject.optString("unique_identifier");
                            Logger.e("extra下的unique_identifier:" + unique_identifier);
                            if (unique_identifier.equals(Func.getUniquePsuedoID())) {
                                Logger.e("唯一码相同");
                                int notifactionId_ = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                                JPushInterface.clearNotificationById(context.getApplicationContext(), notifactionId_);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger.d(LOG_TAG, "[MyReceiver] 用户点击打开了通知");

                String jpushExtra = "";
                if (bundle != null) {
                    jpushExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                }

                if (Check.isEmpty(jpushExtra)) {
                    UIHelper.jumpTo(context, AppStart.class);
                } else {
                    Logger.e("推送内容：%s", jpushExtra);
                    try {
                        JSONObject extraJson = new JSONObject(jpushExtra);
                        String className = extraJson.optString("className");

                        JSONObject extraParamsJSONO = extraJson.optJSONObject("params");
                        String paramsStr = extraJson.optString("params");
                        JSONObject jsonParams = new JSONObject(paramsStr);
                        Map<String, Object> extraParamsMap = null;
                        if (extraParamsJSONO != null) {
                            Iterator<?> itt = extraParamsJSONO.keys();
                            extraParamsMap = new LinkedTreeMap<>();
                            while (itt.hasNext()) {
                                String key = itt.next().toString();
                                String value = extraParamsJSONO.getString(key);
                                if (Check.isEmpty(key) || Check.isEmpty(value)) {
                                    continue;
                                }

                                extraParamsMap.put(key, value);
                            }
                        }
                        Iterator<?> itt = jsonParams.keys();
                        Map<String, String> paramsMap = new LinkedTreeMap<String, String>();
                        while (itt.hasNext()) {
                            String key = itt.next().toString();
                            String value = jsonParams.getString(key);
                            if (Check.isEmpty(key) || Check.isEmpty(value)) {
                                continue;
                            }

                            paramsMap.put(key, value);
                        }

                        if (!Func.isRunningApp(context, context.getPackageName())) { // 程序是否在运行
                            Logger.e("系统没有运行");
                            if (!Check.isEmpty(className)) {
                                AppContext appContext = (AppContext) context.getApplicationContext();
                                appContext.className = className;
                                appContext.paramsMap = paramsMap;
                            }
                            UIHelper.jumpTo(context, AppStart.class);
                        } else {
                            Logger.e("系统运行中");

                            if (!Check.isEmpty(className)) {
                                AppContext appContext = (AppContext) context.getApplicationContext();
                                appContext.jump(context, className, paramsMap);
                            } else if (context != null && !AppManager.isNull() && AppManager.currentActivity() != null) {
                                UIHelper.jumpTo(context, AppManager.currentActivity().getClass());
                            }
                        }
                    } catch (JSONException e) {
                    }

                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Logger.d(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger.w(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }

    }

    // 将所有的 intent extra 数据拼接成字符串
    public static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger.i(LOG_TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(LOG_TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
