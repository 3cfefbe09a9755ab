package com.lorvatia.net.linlibang.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息后台服务：取未读消息数，存入 AppContext 并通知各页面（USER_MESSAGE_NUM）；帐号在别处登录时(TranslateActivity)被停止
 */
public class MessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppContext.context().isLogin()) {
            CommonApi.getUserMessage(new ResultCallback<BaseResult<UserMessageNumInfo>>() {
                @Override
                public void onResponse(BaseResult<UserMessageNumInfo> r) {
                    if (r != null && r.isHasData() && r.data != null) {
                        AppContext.context().saveMessageNumInfo(r.data);
                        EventBus.getDefault().post(new CommonEvent("USER_MESSAGE_NUM", r.data));
                    }
                }
            });
        }
        return START_NOT_STICKY;
    }
}
