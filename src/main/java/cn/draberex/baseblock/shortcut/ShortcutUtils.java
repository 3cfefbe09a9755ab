package cn.draberex.baseblock.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import java.util.Collections;

/**
 * Home-screen shortcuts that open an intent of the app, named by their label. From Android 8 the
 * launcher pins them through ShortcutManager (the label is the shortcut's id); before, through the
 * launcher's install and uninstall broadcasts.
 */
public class ShortcutUtils {
    private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    public static void addShortcut(Context context, Intent actionIntent, String name, boolean allowRepeat, int iconRes) {
        if (actionIntent.getAction() == null) {
            actionIntent.setAction(Intent.ACTION_VIEW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                return;
            }
            if (!allowRepeat && isShortCutExist(context, name, actionIntent)) {
                return;
            }
            ShortcutInfo info = new ShortcutInfo.Builder(context, name)
                    .setShortLabel(name)
                    .setIcon(Icon.createWithResource(context, iconRes))
                    .setIntent(actionIntent)
                    .build();
            manager.enableShortcuts(Collections.singletonList(name));
            manager.requestPinShortcut(info, null);
            return;
        }
        Intent add = new Intent(ACTION_INSTALL);
        add.putExtra("duplicate", allowRepeat);
        add.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
        add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
        context.sendBroadcast(add);
    }

    /**
     * Before Android 8 the launcher deletes it; from Android 8 a pinned shortcut can only be
     * disabled, so it stays on the home screen greyed out.
     */
    public static void removeShortcut(Context context, Intent actionIntent, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                manager.disableShortcuts(Collections.singletonList(name));
            }
            return;
        }
        Intent remove = new Intent(ACTION_UNINSTALL);
        remove.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
        context.sendBroadcast(remove);
    }

    public static boolean isShortCutExist(Context context, String name, Intent actionIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null) {
                return false;
            }
            for (ShortcutInfo info : manager.getPinnedShortcuts()) {
                if (name.equals(info.getId()) && info.isEnabled()) {
                    return true;
                }
            }
            return false;
        }
        Uri uri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"title"}, "title=?", new String[]{name}, null);
        boolean exist = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exist;
    }
}
