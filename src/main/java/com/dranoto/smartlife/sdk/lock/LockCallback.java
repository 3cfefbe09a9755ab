package com.dranoto.smartlife.sdk.lock;

/**
 * Combines event, open and scan callbacks into one listener for the scanner.
 */
public interface LockCallback extends LockEventCallback, OpenCallback, LockStateCallback {
}
