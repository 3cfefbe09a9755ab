package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseResult;


public class SessionInfo extends BaseResult {
    public String oid;
    public String session;
}
