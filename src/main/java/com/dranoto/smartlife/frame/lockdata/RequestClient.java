package com.dranoto.smartlife.frame.lockdata;

/** Who sends a request: the app, the phone and its network. */
public class RequestClient {
    public String caller;
    public String pid;
    public String appId;
    public String appName;
    public String appVersion;
    public String oid;
    public String thirdpartyId;
    public long timestamp;
    public String session;
    public String version;
    public int platform;
    public String model;
    public String resolution;
    public String rom;
    public int apiLevel;
    public String imei;
    public String imsi;
    public String serialNumber;
    public String mac;
    public String btMac;
    public int network;
    public double latitude;
    public double longitude;
}
