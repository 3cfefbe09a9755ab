/*
 * Holds one owner entry with an id, full name, mobile and remark, each a public String with plain
 * accessors. All fields start as empty strings, so a fresh instance, such as the default own of
 * PropertyMyFamilyList, reads "" rather than null.
 */
package com.lorvatia.net.linlibang.app.model;

public class PropertyMyFamily extends Base {
    public String own_id = "";
    public String full_name = "";
    public String mobile = "";
    public String remark = "";

    public String getFull_name() {
        return full_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOwn_id() {
        return own_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOwn_id(String own_id) {
        this.own_id = own_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
