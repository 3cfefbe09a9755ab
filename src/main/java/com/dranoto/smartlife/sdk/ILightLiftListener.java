package com.dranoto.smartlife.sdk;

/**
 * Light lift callback.
 */
public interface ILightLiftListener {

    /**
     * Light lift success.
     */
    void onLightLiftSuccess();

    /**
     * Light lift failure.
     */
    void onLightLiftFail(int errorCode);
}
