// Stand-in for ShareSDK's resource helper: the folder where share images are kept is the app's cache folder.
package cn.sharesdk.framework.utils;

import android.content.Context;

public class R {
    public static String getCachePath(Context context, String category) {
        return context.getCacheDir().getAbsolutePath() + "/";
    }
}
