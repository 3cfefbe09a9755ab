/*
 * Holds a points summary: current score, money saved, an overdue tip, the owner's name and id, and
 * a list of history items. The list starts empty rather than null, but setHistory_list can replace
 * it with any list, including null.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * <p>
 * 乐惠币历史
 * </p>
 */
public class UserBangdouHistory extends Base {

    /**
     * save_money 已经节省 XX 元
     * score 当前乐惠币
     */
    public String overdue_tips;
    public String save_money;
    public String score;
    public String full_name;
    public String id;

    /**
     * The element type is UserHistoryItem, not the UserBangdouHistoryItem class declared nearby,
     * so entries must be of that type.
     */
    public ArrayList<UserHistoryItem> history_list = new ArrayList<UserHistoryItem>();

    public String getFull_name() {
        return full_name;
    }

    public ArrayList<UserHistoryItem> getHistory_list() {
        return history_list;
    }

    public String getId() {
        return id;
    }

    public String getOverdue_tips() {
        return overdue_tips;
    }

    public String getSave_money() {
        return save_money;
    }

    public String getScore() {
        return score;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setHistory_list(ArrayList<UserHistoryItem> history_list) {
        this.history_list = history_list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOverdue_tips(String overdue_tips) {
        this.overdue_tips = overdue_tips;
    }

    public void setSave_money(String save_money) {
        this.save_money = save_money;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
