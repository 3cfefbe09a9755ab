/*
 * Groups an owner entry with a list of PropertyMyFamilyMember items; both fields start null, so
 * callers must null-check own and members until they are set, unlike PropertyMyFamilyList.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class PropertyMyFamily1List extends Base {
    public List<PropertyMyFamilyMember> members;

    public PropertyMyFamily own;

    public List<PropertyMyFamilyMember> getMembers() {
        return members;
    }

    public void setMembers(List<PropertyMyFamilyMember> members) {
        this.members = members;
    }

    public PropertyMyFamily getOwn() {
        return own;
    }

    public void setOwn(PropertyMyFamily own) {
        this.own = own;
    }
}
