package com.dranoto.smartlife.sdk.lock;

public interface OpenCallback {
    /**
     * Takes an error code from the lock Const open errors.
     */
    public abstract void onError(int error);

    void onOpenResult(int type, int devType, int devId, String lockId, String mac, int cardId);
}
