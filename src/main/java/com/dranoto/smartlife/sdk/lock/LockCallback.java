package com.dranoto.smartlife.sdk.lock;

/**
 * Combines the lock's event, scan and state callbacks into one listener for the scanner.
 */
public interface LockCallback extends LockEventCallback, LockScanCallback, LockStateCallback {
}
