/*
 * A member entry that has no family_id or remark and adds a type string; all four fields start
 * empty and pass through plain accessors.
 */
package com.lorvatia.net.linlibang.app.model;

public class PropertyMyFamilyMember1 extends Base {
    public String member_id = "";
    public String family_name = "";
    public String family_mobile = "";
    /**
     * type is stored as given; no allowed values are checked here.
     */
    public String type = "";

    public String getFamily_mobile() {
        return family_mobile;
    }

    public String getFamily_name() {
        return family_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getType() {
        return type;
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

    public void setType(String type) {
        this.type = type;
    }
}
