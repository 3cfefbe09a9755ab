/*
 * Holds one record linking a house (housecus_id, housecus_name) to an owner (own_id, owner_name,
 * owner_mobile) with a rent period. Each field is a public String with no initializer, so it reads
 * null until assigned. The getters and setters only read and write their field.
 */
package com.lorvatia.net.linlibang.app.model;

public class PropertyMyLandlord extends Base {
    public String housecus_id;

    public String housecus_name;
    public String own_id;

    public String owner_mobile;
    public String owner_name;
    /**
     * rent_begin and rent_end are raw Strings: no format is parsed and nothing checks that the end
     * follows the start.
     */
    public String rent_begin;
    public String rent_end;

    public String getHousecus_id() {
        return housecus_id;
    }

    public String getHousecus_name() {
        return housecus_name;
    }

    public String getOwn_id() {
        return own_id;
    }

    public String getOwner_mobile() {
        return owner_mobile;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getRent_begin() {
        return rent_begin;
    }

    public String getRent_end() {
        return rent_end;
    }

    public void setHousecus_id(String housecus_id) {
        this.housecus_id = housecus_id;
    }

    public void setHousecus_name(String housecus_name) {
        this.housecus_name = housecus_name;
    }

    public void setOwn_id(String own_id) {
        this.own_id = own_id;
    }

    public void setOwner_mobile(String owner_mobile) {
        this.owner_mobile = owner_mobile;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setRent_begin(String rent_begin) {
        this.rent_begin = rent_begin;
    }

    public void setRent_end(String rent_end) {
        this.rent_end = rent_end;
    }
}
