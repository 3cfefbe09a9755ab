package com.dranoto.smartlife.frame.lockdata;

/** A lock as the cloud sends it. */
public class LockInfo {
    public String lockId;
    public Integer fwVersion;
    public Integer devId;
    public Integer devType;
    public Integer type;
    public String description;
    public String key;
    public String vendor;
    public String mac;
    public Long expire;
}
