package com.dranoto.smartlife.sdk;

/**
 * SDK initialize callback.
 */
public interface ISdkInitListener {

    /**
     * SDK initialize success.
     */
    void onInitSuccess();

    /**
     * SDK initialize failure.
     */
    void onInitFail();
}
