package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseResult2;


public class SessionInfo extends BaseResult2 {
    public String oid;
    public String session;
}
