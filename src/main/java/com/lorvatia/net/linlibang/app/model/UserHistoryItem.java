/*
 * Groups one time label with the list of UserBangdouHistoryItem entries under it; both start
 * non-null, as an empty string and an empty list sized for four, until a setter replaces them.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * Description: 用户积分
 */
public class UserHistoryItem {
    public String time = "";
    public ArrayList<UserBangdouHistoryItem> list = new ArrayList<>(4);

    public ArrayList<UserBangdouHistoryItem> getList() {
        return list;
    }

    public String getTime() {
        return time;
    }

    public void setList(ArrayList<UserBangdouHistoryItem> list) {
        this.list = list;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
