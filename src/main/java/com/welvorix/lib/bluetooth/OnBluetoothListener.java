package com.welvorix.lib.bluetooth;

import com.welvorix.lib.bluetooth.connection.BluetoothConnectionImpl;

/** What the DP client reports: locks found, link states and lock results. */
public interface OnBluetoothListener {
    /** type 1 for an SD lock, 2 for an XY lock. */
    void onScanResult(int type, BtDevice info);

    /** status: 0 disconnected, 1 failed, 2 system error, 3 lock id error, 4 ready. */
    void onConnectState(BluetoothConnectionImpl connection, int status);

    /** code 0 carries an unlock result (0 opened, 4 wrong password). */
    void onDeviceState(BluetoothConnectionImpl connection, int code, int result);
}
