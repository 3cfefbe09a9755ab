/*
 * Lists business contacts: three manager name-and-phone pairs, for group, spread and aroud, plus
 * two email addresses. Each field is reached through a plain getter and setter.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * <p>
 * 用户商务合作
 * </p>
 */
public class UserCooperation extends Base {

    /**
     * Each manager field pairs with a _phone field of the same prefix, and the two are set and
     * read independently.
     */
    public String group_manager;
    public String group_manager_phone;
    public String spread_manager;
    public String spread_manager_phone;
    /**
     * The aroud spelling appears in the field, getter and setter names alike, so all three must
     * change together if the field is renamed.
     */
    public String aroud_manager;
    public String aroud_manager_phone;
    /**
     * The two email fields use upper-case names, which carry over to getBUSINESS_EMAIL and
     * getMARKET_EMAIL. Like the other fields here, they start null.
     */
    public String BUSINESS_EMAIL;
    public String MARKET_EMAIL;

    public String getAroud_manager() {
        return aroud_manager;
    }

    public String getAroud_manager_phone() {
        return aroud_manager_phone;
    }

    public String getBUSINESS_EMAIL() {
        return BUSINESS_EMAIL;
    }

    public String getGroup_manager() {
        return group_manager;
    }

    public String getGroup_manager_phone() {
        return group_manager_phone;
    }

    public String getMARKET_EMAIL() {
        return MARKET_EMAIL;
    }

    public String getSpread_manager() {
        return spread_manager;
    }

    public String getSpread_manager_phone() {
        return spread_manager_phone;
    }

    public void setAroud_manager(String aroud_manager) {
        this.aroud_manager = aroud_manager;
    }

    public void setAroud_manager_phone(String aroud_manager_phone) {
        this.aroud_manager_phone = aroud_manager_phone;
    }

    public void setBUSINESS_EMAIL(String BUSINESS_EMAIL) {
        this.BUSINESS_EMAIL = BUSINESS_EMAIL;
    }

    public void setGroup_manager(String group_manager) {
        this.group_manager = group_manager;
    }

    public void setGroup_manager_phone(String group_manager_phone) {
        this.group_manager_phone = group_manager_phone;
    }

    public void setMARKET_EMAIL(String MARKET_EMAIL) {
        this.MARKET_EMAIL = MARKET_EMAIL;
    }

    public void setSpread_manager(String spread_manager) {
        this.spread_manager = spread_manager;
    }

    public void setSpread_manager_phone(String spread_manager_phone) {
        this.spread_manager_phone = spread_manager_phone;
    }
}
