/*
 * Wraps a UserBangdouHistoryItem with a type tag and its own addtime, both of which start as empty
 * strings.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * <p>
 * 乐惠币 记录详情 重构
 * </p>
 */
public class UserBangdouHistoryItemReconstruct {
    public String type = "";
    public UserBangdouHistoryItem userBangdouHistoryItem;
    public String addtime = "";//系统生成的时间辍

    public String getAddtime() {
        return addtime;
    }

    public String getType() {
        return type;
    }

    public UserBangdouHistoryItem getUserBangdouHistoryItem() {
        // Lazily creates an empty item on first read, so this getter never returns null. The
        // created item is kept, and later calls return the same object.
        if (userBangdouHistoryItem == null) {
            userBangdouHistoryItem = new UserBangdouHistoryItem();
        }
        return userBangdouHistoryItem;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserBangdouHistoryItem(UserBangdouHistoryItem userBangdouHistoryItem) {
        this.userBangdouHistoryItem = userBangdouHistoryItem;
    }
}
