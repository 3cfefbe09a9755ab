// Stand-in for the JPush SDK (not served; push service is not rebuilt): keeps the push state, alias
// and tags of this device in memory and answers each call as the service would on success; deliver()
// brings a push to this device as the service would.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    static boolean initialized, debug, stopped;
    static String alias = "";
    static Set<String> tags = new LinkedHashSet<>();
    static int notifications;

    public static void setDebugMode(boolean debugMode) { debug = debugMode; }
    public static void init(Context context) { initialized = true; }
    public static void resumePush(Context context) { stopped = false; }
    public static void stopPush(Context context) { stopped = true; }
    public static boolean isPushStopped(Context context) { return stopped; }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        tags = newTags == null ? new LinkedHashSet<>() : filterValidTags(newTags);
        if (callback != null) callback.gotResult(0, alias, tags);
    }

    public static void setAlias(Context context, int sequence, String newAlias) { alias = newAlias == null ? "" : newAlias; }
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        setAliasAndTags(context, newAlias, tags, callback);
    }
    public static void setTags(Context context, int sequence, Set<String> newTags) { tags = filterValidTags(newTags); }

    /** Keeps the tags the service accepts: non-empty, at most 40 bytes, letters, digits and _!@#$&*+=.| */
    public static Set<String> filterValidTags(Set<String> in) {
        Set<String> out = new LinkedHashSet<>();
        if (in == null) return out;
        for (String t : in) {
            if (t != null && !t.isEmpty() && t.getBytes(StandardCharsets.UTF_8).length <= 40
                    && t.matches("[\\p{L}\\p{N}_!@#$&*+=.|]+")) out.add(t);
        }
        return out;
    }

    /**
     * Not an SDK call: a push for this app arrives (for a test or the start to call). A message (no title) is
     * broadcast to the app's receivers; a notification is posted, its arrival broadcast, and tapping it
     * broadcasts its opening. Nothing arrives while push is stopped. Answers the notification's id (0 for a message).
     */
    public static int deliver(Context context, String title, String content, String extras) {
        if (stopped) return 0;
        String pkg = context.getPackageName();
        Intent push = new Intent().setPackage(pkg).addCategory(pkg).putExtra(EXTRA_EXTRA, extras);
        if (title == null) {
            context.sendBroadcast(push.setAction(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, content));
            return 0;
        }
        int id = ++notifications;
        push.putExtra(EXTRA_NOTIFICATION_ID, id);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("jpush", "推送", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent open = PendingIntent.getBroadcast(context, id, new Intent(push).setAction(ACTION_NOTIFICATION_OPENED),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(id, new Notification.Builder(context, "jpush").setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(content).setContentIntent(open).setAutoCancel(true).build());
        context.sendBroadcast(push.setAction(ACTION_NOTIFICATION_RECEIVED));
        return id;
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(notificationId);
    }
}
