package com.lorvatia.net.linlibang.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 消息后台服务：帐号在别处登录时(TranslateActivity)被停止
 */
public class MessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
