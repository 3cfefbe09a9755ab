package com.welvorix.lib.util;

import android.os.Build;

public final class VersionUtils {
    public static boolean isSdkBelow(int sdk) {
        return Build.VERSION.SDK_INT < sdk;
    }
}
