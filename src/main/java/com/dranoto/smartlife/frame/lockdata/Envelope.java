package com.dranoto.smartlife.frame.lockdata;

public class Envelope {
    public String requestId;
    public RequestClient client;
    public BaseBody data;
}
