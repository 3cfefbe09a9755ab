package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseResult2;


public class SwitchConfig extends BaseResult2 {
    /** Seconds between polls. */
    public int pollInterval;
}
