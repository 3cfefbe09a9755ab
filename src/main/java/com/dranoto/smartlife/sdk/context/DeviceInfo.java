/*
 * Reads device identifiers and screen size from Android system services and caches them in static
 * fields. init must store the application context first: without it getDeviceId and getMacAddress
 * throw through checkInitialized, getSubscriberId returns "null", and the screen lookups catch the
 * failure and leave zeros. The device ID is read once and kept even when absent, as the string
 * "null". The MAC address is kept only after a non-empty read, so empty reads are retried on later
 * calls. Failures inside system-service calls are printed, not thrown.
 */
package com.dranoto.smartlife.sdk.context;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Description:    设备信息
 */
@SuppressWarnings("all")
public final class DeviceInfo
{
    public static Context appContext = null;
    public static final Object lock = new Object();
    /**
     * Keeps the application context rather than the one passed in, so a short-lived Activity is
     * not held; a null argument is ignored and any earlier context stays.
     */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new RuntimeException("context has not been initialized! You MUST call this only after initialize() is invoked.");
        }
    }

    public static boolean deviceIdLoaded = false;
    public static String deviceId = "";
    public static String getDeviceId() {
        checkInitialized();

        if (! deviceIdLoaded) {
            if ((appContext != null )) {
                deviceId = readDeviceId();

                // 如果数据为 null ，那么就修改为该值，标识前面已经读取过
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "null";
                }
                // Marked loaded even when the read failed, so later calls return the cached value,
                // possibly "null", without querying TelephonyManager again.
                deviceIdLoaded = true;
            }
        }

        return deviceId;
    }

    /**
     * Returns null when getSystemService or getDeviceId throws, for example a SecurityException
     * without the phone-state permission; getDeviceId then turns that null into "null".
     */
    public static String readDeviceId() {
        String deviceId = null;

        try {
            final TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    /**
     * Unlike getDeviceId this does not require init and returns "null" when not initialized.
     */
    public static String getSubscriberId() {
        if (appContext == null) {
            return "null";
        }

        String subscriberId = null;
        try {
            final TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                subscriberId = tm.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null and empty IDs both map to the string "null", the same marker getDeviceId uses.
        if (TextUtils.isEmpty(subscriberId)) {
            return "null";
        } else {
            return subscriberId;
        }
    }

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Example: width 1080 and height 1920 give 1080 here and 1920 from getMaxScreenSize, whichever
     * way the screen is turned.
     */
    public static int getMinScreenSize() {
        loadScreenMetrics();

        return screenWidth < screenHeight ? screenWidth : screenHeight;
    }

    public static int getMaxScreenSize() {
        loadScreenMetrics();

        return screenWidth > screenHeight ? screenWidth : screenHeight;
    }

    public static void loadScreenMetrics() {
        // Values are cached only when both are non-zero; if the lookup throws, for instance before
        // any context is set, both stay 0 and each later call tries again.
        if (screenHeight != 0 && screenWidth != 0) {
            return;
        }

        try {
            final WindowManager winMng = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

            final DisplayMetrics dm = new DisplayMetrics();
            winMng.getDefaultDisplay().getMetrics(dm);

            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean macLoaded = false;
    public static String macAddress = "";

    /**
     * Any exception yields an empty string, including the one raised when getDefaultAdapter
     * returns null on a device without Bluetooth.
     */
    public static String getBluetoothAddress() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // must invoke after initialize() invoked.
    public static String getMacAddress() {
        checkInitialized();

        if (!macLoaded && appContext != null) {
            try {
                WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                macAddress = wifiInfo.getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null result becomes "" and leaves macLoaded unset, as an empty result also does,
            // so the next call queries WifiManager again.
            if (macAddress == null) {
                macAddress = ""; // 容错
            } else if (!TextUtils.isEmpty(macAddress)) {
                macLoaded = true;
            }

            return macAddress;
        } else {
            return macAddress; // may NOT empty!
        }
    }

    public static int spareInt1 = 0;
    public static double spareDouble = 0.0d;
    public static int spareInt2 = 0;
    public static String spareText1 = "";
    public static int spareInt3 = 0;
    public static String spareText2 = "";
    public static String spareText3 = "";
    public static String spareText4 = null;
    public static long spareTimestamp = 0;
    public static float spareScale = 1.0f;
    public static int spareCount = 1;
    public static boolean spareFlag1 = false;
    public static boolean spareFlag2 = false;
    public static boolean spareFlag3 = false;
    public static boolean spareFlag4 = false;
    public static boolean spareFlag5 = false;
    public static boolean spareFlag6 = false;
    public static String spareText0 = "";
}
