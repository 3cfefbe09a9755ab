package com.welvorix.lib.bluetooth.scan;

import android.bluetooth.le.ScanCallback;
import android.content.Context;

import com.welvorix.lib.bluetooth.preferences.BtPreferences;

/** Finds DP locks with the preferences' filters. */
public interface ScannerImpl {
    boolean startScan(Context context, BtPreferences preferences, ScanCallback callback, int mode);

    void stopScan();

    int getScanMode();
}
