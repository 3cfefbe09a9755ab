package com.welvorix.lib.bluetooth;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.welvorix.lib.bluetooth.connection.BluetoothConnectionImpl;
import com.welvorix.lib.bluetooth.filter.BtFilter;
import com.welvorix.lib.bluetooth.preferences.BtPreferences;

import bluetooth.ClientConnectObserver;
import bluetooth.ScanCountdownTimer;

/** Scans for DP locks and keeps one connection to one of them. */
public class BluetoothClient {
    public static Context context;
    public static BluetoothClient current;

    public final BtPreferences preferences;
    public OnBluetoothListener listener;
    public BluetoothConnectionImpl connection;
    public final ClientConnectObserver observer = new ClientConnectObserver(this);
    public ScanCountdownTimer timer;

    /** Forwards the connection's reports to the client's listener. */
    public final OnBluetoothListener connectionCallback = new OnBluetoothListener() {
        @Override
        public void onScanResult(int type, BtDevice info) {
        }

        @Override
        public void onConnectState(BluetoothConnectionImpl c, int status) {
            if (listener != null) {
                listener.onConnectState(c, status);
            }
        }

        @Override
        public void onDeviceState(BluetoothConnectionImpl c, int code, int result) {
            if (listener != null) {
                listener.onDeviceState(c, code, result);
            }
        }
    };

    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] bytes = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            BtFilter filter = preferences.getFilter();
            BtDevice device = filter == null ? null : filter.filter(result.getDevice(), result.getRssi(), bytes);
            if (device == null || listener == null) {
                return;
            }
            device.name = result.getDevice().getName();
            device.address = result.getDevice().getAddress();
            device.data = bytes;
            listener.onScanResult(device.serviceUuids.contains(Constant.SECOND_DEVICE_FILTER) ? 2 : 1, device);
        }
    };

    public BluetoothClient(BtPreferences preferences) {
        this.preferences = preferences;
    }

    /** The client for these preferences; an enabled one starts scanning at once. */
    public static BluetoothClient create(BtPreferences preferences) {
        context = preferences.getContext();
        current = new BluetoothClient(preferences);
        if (preferences.isEnabled()) {
            current.startScan();
        }
        return current;
    }

    public void setOnBluetoothListener(OnBluetoothListener listener) {
        this.listener = listener;
    }

    /** Scans, restarted every 2 s, until the preferences' timeout. */
    public void startScan() {
        if (preferences.getScanner() == null) {
            return;
        }
        stopScan();
        timer = new ScanCountdownTimer(preferences.getScanTimeout());
        timer.start();
    }

    public void stopScan() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (preferences.getScanner() != null) {
            preferences.getScanner().stopScan();
        }
    }

    public void close() {
        stopScan();
        if (connection != null) {
            connection.disconnect();
        }
        if (current == this) {
            current = null;
        }
    }

    public BluetoothConnectionImpl createSdConnection(String address) {
        return new BluetoothConnectionImpl(context, address, BtPreferences.createProtocol(), observer, connectionCallback);
    }

    public BluetoothConnectionImpl createXyConnection(String address) {
        return new BluetoothConnectionImpl(context, address, BtPreferences.createProtocol(), observer, connectionCallback);
    }

    private static BluetoothClient of(BluetoothClient client) {
        return client != null ? client : current;
    }

    public static BtPreferences getManager(BluetoothClient client) {
        return of(client).preferences;
    }

    public static ScanCallback getScanCallback(BluetoothClient client) {
        return of(client).scanCallback;
    }

    public static BluetoothConnectionImpl getConnection(BluetoothClient client) {
        return client.connection;
    }

    public static void setConnection(BluetoothClient client, BluetoothConnectionImpl connection) {
        client.connection = connection;
    }

    public static OnBluetoothListener getConnectionCallback(BluetoothClient client) {
        return client.connectionCallback;
    }
}
