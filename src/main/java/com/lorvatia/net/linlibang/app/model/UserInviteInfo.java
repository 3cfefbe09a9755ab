package com.lorvatia.net.linlibang.app.model;

/** 邀请好友的邀请码、短信与分享地址 */
public class UserInviteInfo extends Base {
    public String code = "";
    public String sms = "";
    public String message = "";
    public String url = "";

    public String getCode() {
        return code;
    }

    public String getSms() {
        return sms;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
