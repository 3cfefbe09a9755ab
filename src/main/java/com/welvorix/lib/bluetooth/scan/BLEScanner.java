package com.welvorix.lib.bluetooth.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.welvorix.lib.bluetooth.filter.BtFilter;
import com.welvorix.lib.bluetooth.preferences.BtPreferences;

/** Scans with the LE scanner, limited to the preferences' service filters. */
public class BLEScanner implements ScannerImpl {
    public BluetoothLeScanner scanner;
    public ScanCallback callback;

    @Override
    public boolean startScan(Context context, BtPreferences preferences, ScanCallback callback, int mode) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        stopScan();
        scanner = adapter.getBluetoothLeScanner();
        this.callback = callback;
        ScanSettings settings = new ScanSettings.Builder().setScanMode(mode).build();
        BtFilter filter = preferences.getFilter();
        scanner.startScan(filter == null ? null : filter.getScanFilters(), settings, callback);
        return true;
    }

    @Override
    public void stopScan() {
        if (scanner != null && callback != null) {
            scanner.stopScan(callback);
        }
        callback = null;
    }

    @Override
    public int getScanMode() {
        return ScanSettings.SCAN_MODE_LOW_LATENCY;
    }
}
