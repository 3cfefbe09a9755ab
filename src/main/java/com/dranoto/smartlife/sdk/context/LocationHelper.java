/*
 * Reads location and device data through a statically held Context, and keeps a singleton with a
 * main-looper handler, a cache and a listener for one-shot location updates. The cache's provider
 * field marks that updates are registered. onLocationChanged and message 1 on the handler both
 * remove the updates and clear that field, so whichever runs first ends the request.
 * getLastKnownLatLng reads only the network provider's last fix.
 */
package com.dranoto.smartlife.sdk.context;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

/**
 * 定位获取位置
 */
@SuppressWarnings("all")
public final class LocationHelper {
    public static Context context = null;
    /**
     * getLastKnownLatLng, getSimSerialNumber, the listener and the handler all read this static
     * context, so it must be set before any of them run.
     */
    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean spareFlag1 = false;
    public static boolean spareFlag2 = false;

    /**
     * Bound to the main looper, so message 1 is handled on the UI thread whichever thread sends
     * it.
     */
    public LocationHandler handler = new LocationHandler(Looper.getMainLooper());
    public LocationCache cache = new LocationCache();
    public final class LocationCache {
        public String provider = null;
        public Location location = null;
        public int status = 0;
    }

    public final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A non-null provider means updates are registered; the first fix then removes them,
            // so one location request gets one fix. The fix itself is not stored.
            if (getLocationCache(LocationHelper.this).provider != null) {
                LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

                lm.removeUpdates(this); /// 取消定位
                getLocationCache(LocationHelper.this).provider = null;
            }
        }

        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }
    };

    public static LocationCache getLocationCache(LocationHelper obj) { return obj.cache; }

    public static LocationListener getListener(LocationHelper obj) { return obj.listener; }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns {latitude, longitude} from the network provider's last fix. Returns null when that
     * provider is disabled, has no fix, or any call throws. cache.location takes the looked-up
     * value, even null, whenever the provider is enabled.
     */
    public final double[] getLastKnownLatLng() {
        double[] latlng = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                cache.location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (cache.location != null) {
                    latlng = new double[] { 0.0, 0.0 };
                    latlng[0] = cache.location.getLatitude();
                    latlng[1] = cache.location.getLongitude();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latlng;
    }

    /**
     * Created eagerly when the class loads; getInstance builds a new one only if this field has
     * been set to null.
     */
    public static LocationHelper instance = new LocationHelper();
    public static LocationHelper getInstance() {
        if (instance == null) {
            instance =  new LocationHelper();
        }
        return instance;
    }

    public static String getSimSerialNumber() {
        // "null" is returned when the API gives null, or when a call throws before the assignment.
        String serial = "null";
        try {
            serial = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            if (serial == null) {
                return "null";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    // message 1 stops the pending location updates
    public final class LocationHandler extends Handler {
        public LocationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

                if (getLocationCache(LocationHelper.this).provider != null) {
                    lm.removeUpdates(getListener(LocationHelper.this));
                }
                // Cleared even when already null, so after this message the listener's check sees
                // no active request.
                getLocationCache(LocationHelper.this).provider = null;
            }
        }
    }
}
