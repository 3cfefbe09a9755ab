package com.lorvatia.net.linlibang.app.model;

/** 签到排行的一项 */
public class SignRankInfo extends Base {
    public String user_name = "";
    public String days = "";
    public String price_name = "";

    public String getUser_name() {
        return user_name;
    }

    public String getDays() {
        return days;
    }

    public String getPrice_name() {
        return price_name;
    }
}
