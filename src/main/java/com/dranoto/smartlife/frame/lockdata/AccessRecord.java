package com.dranoto.smartlife.frame.lockdata;

/** One opening to upload, or one black-listed tag of a device (devId, tagId). */
public class AccessRecord {
    public int devId;
    public int tagId;
    public int type;
    public String lockId;
    public long time;
    public int result;
}
