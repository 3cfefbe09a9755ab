/*
 * Pairs an owner entry with a list of PropertyMyFamilyMember items through plain accessors.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class PropertyMyFamilyList extends Base {
    public List<PropertyMyFamilyMember> members;

    /**
     * Preset to an empty PropertyMyFamily, so getOwn returns non-null unless setOwn is given null;
     * members has no default and starts null.
     */
    public PropertyMyFamily own = new PropertyMyFamily();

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
