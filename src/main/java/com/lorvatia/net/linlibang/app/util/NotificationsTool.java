package com.lorvatia.net.linlibang.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限：关闭时提示用户去系统设置打开；已打开时交给 next（可为空）
 */
public class NotificationsTool {

    public interface OnNextListener {
        void onNext();
    }

    public static void OpenNotificationSetting(Context context, OnNextListener next) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            if (next != null) next.onNext();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("通知权限未开启，将收不到物业通知和消息，是否去设置中打开？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                    } else {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                    }
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }).show();
    }
}
