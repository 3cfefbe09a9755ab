package com.dranoto.smartlife.sdk.lock;

/**
 * The lock's BLE states that carry no data: connected, idle, opened, open failed, wrong password.
 */
public interface LockStateCallback {
    void onLockConnected();

    void onLockIdle();

    void onLockOpened();

    void onLockOpenFail();

    void onLockPasswordError();
}
