/*
 * Callbacks through which BluetoothClient reports unlock results, connection state, readiness and
 * scan events to its caller.
 */
package com.welvorix.lib.bluetooth.connection.dpxy;

import android.bluetooth.BluetoothDevice;

public interface OnDpBluetoothListener {

    void onUnlockResult(int result);

    void onConnectReady();

    void onBluetoothConnectState(int state);

    void onScanCallback(int recordLen, int rssi, BluetoothDevice device, byte[] scanRecord);

}
