/*
 * Receives push SDK callbacks by overriding JPushMessageReceiver. Tag, tag-check, alias and
 * mobile-number results each go first to the shared TagAliasOperatorHelper singleton and then to
 * the superclass. Custom messages are routed to handleCustomMessage. The notification,
 * registration, connection and command callbacks only build a local log string, and multi-action
 * clicks are matched against fixed extra values.
 */
package com.lorvatia.net.linlibang.app.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Message Receiver <br/>
 * Just listen which message arrives, <br/>
 * doesn't response to the arrival
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    public static final String LOG_TAG = "PushMessageReceiver";

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper sees the result before the default handling in super; the three result
        // callbacks below keep the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        String log = "[onMessage] " + customMessage;

         // Custom messages, as opposed to notifications, are passed to this private method, the
         // only place in this receiver that takes them further.
         handleCustomMessage(context, customMessage);

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        String log = "[onNotifyMessageOpened] " + message;

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Bundle extrasBundle = intent.getExtras();
        // Reads the extra attached to the clicked notification action button; if the key is
        // absent, the result is null.
        String mutilActionExtra = extrasBundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        // Returning on a missing extra keeps the equals chain below from being called on null.
        if (mutilActionExtra == null) {
            return;
        }

        // Calls equals on the extra itself, which is non-null at this point; a value matching none
        // of the three literals falls through with no effect.
        if (mutilActionExtra.equals("my_extra1")) {

        } else if (mutilActionExtra.equals("my_extra2")) {

        } else if (mutilActionExtra.equals("my_extra3")) {

        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        String log = "[onNotifyMessageArrived] " + message;

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        String log = "[onNotifyMessageDismiss] " + message;

    }

    @Override
    public void onRegister(Context context, String registrationId) {
        // Runs when the push service reports this device's registration id; the id is only
        // concatenated into a local string.
        String log = "[onRegister] " + registrationId;

    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        String log = "[onConnected] " + isConnected;

    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        String log = "[onCommandResult] " + cmdMessage;

    }

    private void handleCustomMessage(Context context, CustomMessage customMessage) {
    }
}
