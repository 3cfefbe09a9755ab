package com.lorvatia.net.linlibang.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
  public static final String CHANNEL_KEY = "llbchannel";
  public static final String CHANNEL_VERSION_KEY = "llbchannel_version";
  public static final String UNKNOWN_CHANNEL = "unknown";

  public static String channel;

  // Reads the channel from the first META-INF entry of the apk whose name starts with the key
  public static String readChannelFromApk(Context context, String channelKey) {
    String channel = "";
    String apkPath = context.getApplicationInfo().sourceDir;
    ZipFile apkZipFile = null;
    try {
      apkZipFile = new ZipFile(apkPath);
      Enumeration<?> entries = apkZipFile.entries();
      String entryName = "";
      String startWith = "META-INF/" + channelKey;
      while (entries.hasMoreElements()) {
        ZipEntry entry = (ZipEntry) entries.nextElement();
        String name = entry.getName();
        if (name.startsWith(startWith)) {
          entryName = name;
          break;
        }
      }
      String[] split = entryName.split("_");
      int length = split.length;
      if (length >= 2) {
        // This uses substring rather than split[1] so that underscores inside the channel name are
        // kept.
        channel = entryName.substring(split[0].length() + 1);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (apkZipFile != null) {
        try {
          apkZipFile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return channel;
  }

  public static void saveChannel(Context context, String channel) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(CHANNEL_KEY, channel);
    // The channel is stored together with the version code, so an upgraded APK is read again
    // instead of reusing the old channel.
    editor.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
    editor.commit();
  }

  public static String getChannel(Context context) {
    return getChannel(context, UNKNOWN_CHANNEL);
  }

  /**
   * The lookup order is the cached static value, then the saved preference for this version, then
   * the APK. Only a non-empty channel found in the APK is saved, and the default is neither saved
   * nor cached.
   */
  public static String getChannel(Context context, String defaultChannel) {
    if (!TextUtils.isEmpty(channel)) {
      return channel;
    }

    channel = readSavedChannel(context);
    if (!TextUtils.isEmpty(channel)) {
      return channel;
    }

    channel = readChannelFromApk(context, CHANNEL_KEY);
    if (!TextUtils.isEmpty(channel)) {
      saveChannel(context, channel);
      return channel;
    }

    return defaultChannel;
  }

  /**
   * This returns -1 if the package cannot be found. readSavedChannel treats -1 as "skip the saved
   * value".
   */
  public static int getVersionCode(Context context) {
    int versionCode = -1;
    try {
      PackageManager manager = context.getPackageManager();
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  public static String readSavedChannel(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    int currentVersionCode = getVersionCode(context);
    if (currentVersionCode == -1) {
      return "";  // If it fails to get the latest version, it only reads from the apk, and does not read the saved version.
    }
    int savedVersionCode = preferences.getInt(CHANNEL_VERSION_KEY, -1);
    if (savedVersionCode == -1) {
      return ""; // If there is no value, the version also has no value.
    }
    if (currentVersionCode != savedVersionCode) {
      return ""; // Notice that a version can only save one channel
    }
    return preferences.getString(CHANNEL_KEY, "");
  }
}
