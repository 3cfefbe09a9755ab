// Stand-in for the Youzan shop SDK entry (not served): records that the SDK was set up with the app context.
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isReady() {
        return appContext != null;
    }
}
