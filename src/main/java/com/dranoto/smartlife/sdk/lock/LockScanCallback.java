package com.dranoto.smartlife.sdk.lock;

public interface LockScanCallback {
    /**
     * Takes an error code from the lock Const scan errors.
     */
    public abstract void onError(int error);

    void onLockFound(int deviceType, int devId, int fw, String mac, String ssid, int rssi);
}
