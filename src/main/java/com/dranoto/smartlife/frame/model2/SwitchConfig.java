package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseResult;


public class SwitchConfig extends BaseResult {
    /** Seconds between polls. */
    public int pollInterval;
}
