package com.dranoto.smartlife.sdk;

/**
 * SetLockSet callback.
 */
public interface ISetLockSetListener {

    /**
     * SetLockSet success.
     */
    void onSetLockSetSuccess();

    /**
     * SetLockSet failure.
     */
    void onSetLockSetFail();
}
