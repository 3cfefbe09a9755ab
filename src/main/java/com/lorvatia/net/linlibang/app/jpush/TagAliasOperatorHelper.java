package com.lorvatia.net.linlibang.app.jpush;

import android.content.Context;

import cn.draberex.baseblock.logger.Logger;
import cn.jpush.android.api.JPushMessage;

/**
 * 极光标签、别名、手机号设置结果的记录（设置由 JPushInterface 发起，结果回到 PushMessageReceiver）
 */
public class TagAliasOperatorHelper {
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        Logger.d(PushMessageReceiver.LOG_TAG, "[onTagOperatorResult] " + message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Logger.d(PushMessageReceiver.LOG_TAG, "[onCheckTagOperatorResult] " + message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Logger.d(PushMessageReceiver.LOG_TAG, "[onAliasOperatorResult] " + message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        Logger.d(PushMessageReceiver.LOG_TAG, "[onMobileNumberOperatorResult] " + message);
    }
}
