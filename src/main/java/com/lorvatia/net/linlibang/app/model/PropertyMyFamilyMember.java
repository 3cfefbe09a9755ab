/*
 * Holds one family member entry, with ids, name, mobile and remark as public Strings behind plain
 * getters and setters that neither validate nor convert.
 */
package com.lorvatia.net.linlibang.app.model;

public class PropertyMyFamilyMember extends Base {
    /**
     * Every field starts as an empty string, so unset values read "" rather than null; member_id
     * and family_id are separate values and nothing here links them.
     */
    public String member_id = "";
    public String family_id = "";
    public String family_name = "";
    public String family_mobile = "";
    public String remark = "";

    public String getFamily_id() {
        return family_id;
    }

    public String getFamily_mobile() {
        return family_mobile;
    }

    public String getFamily_name() {
        return family_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public void setFamily_mobile(String family_mobile) {
        this.family_mobile = family_mobile;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
