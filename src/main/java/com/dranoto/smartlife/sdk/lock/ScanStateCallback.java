package com.dranoto.smartlife.sdk.lock;

/**
 * Scan lifecycle events, none of which carry data.
 */
public interface ScanStateCallback {
    void onScanStart();

    void onScanStop();

    void onScanTimeout();

    void onDeviceFound();

    void onScanError();
}
