// Stand-in for the Umeng common SDK (not served; analytics is not rebuilt): keeps the set-up values.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static String channel;
    static int deviceType;

    public static void init(Context context, String channel, int deviceType) {
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
    }

    public static boolean isInit(Context context) {
        return channel != null;
    }
}
