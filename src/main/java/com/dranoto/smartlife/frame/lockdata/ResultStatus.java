package com.dranoto.smartlife.frame.lockdata;

/** The "state" part of a reply: code 2000000 is success, result 0 is done, tips is shown otherwise. */
public class ResultStatus {
    public int code;
    public int result;
    public String tips;
}
