package com.dranoto.smartlife.sdk;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;

import java.util.List;

/**
 * All in one listeners.
 */
public interface ILopeStateListener extends ISdkInitListener, ISetLockSetListener {

    /**
     * Scan detected nearby {@link Lock}.
     */
    void onScanDetectedImmediately(Lock lock);

    /**
     * Scan detected nearby {@link Lock}s.
     */
    void onScanDetectedTogether(List<Lock> locks);

    /**
     * Sending scan request.
     */
    void onScanning();

    /**
     * Scan failure.
     */
    void onScanFail(int error);

    /**
     * BLE stack has been connected.
     */
    void onConnected();

    /**
     * BLE stack has been disconnected.
     */
    void onDisconnected();

    /**
     * Open {@link com.dranoto.smartlife.frame.model.Lock} failure.
     */
    void onOpenFailed(int errorCode);

    /**
     * Open {@link com.dranoto.smartlife.frame.model.Lock} successfully.
     */
    void onOpenSuccess();

    /**
     * New {@link Access}.
     */
    void onTagAccessNotify(List<Access> access);
}
