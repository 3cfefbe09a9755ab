/*
 * Holds one renter entry: the house (housecusid, housecus_name), a rent period, a rent_id and the
 * renter's name and mobile. It has the fields of PropertyMyRenterApply except add_time, and adds
 * rent_begin and rent_end. Every field is a public String that reads null until set.
 */
package com.lorvatia.net.linlibang.app.model;

public class PropertyMyRenterMember extends Base {
    public String housecus_name;
    public String housecusid;
    /**
     * rent_begin and rent_end are kept as given; nothing parses them or checks their order.
     */
    public String rent_begin;
    public String rent_end;
    /**
     * rent_id is only stored here; nothing in this class ties it to housecusid.
     */
    public String rent_id;
    public String renter_mobile;
    public String renter_name;

    public String getHousecus_name() {
        return housecus_name;
    }

    public String getHousecusid() {
        return housecusid;
    }

    public String getRent_begin() {
        return rent_begin;
    }

    public String getRent_end() {
        return rent_end;
    }

    public String getRent_id() {
        return rent_id;
    }

    public String getRenter_mobile() {
        return renter_mobile;
    }

    public String getRenter_name() {
        return renter_name;
    }

    public void setHousecus_name(String housecus_name) {
        this.housecus_name = housecus_name;
    }

    public void setHousecusid(String housecusid) {
        this.housecusid = housecusid;
    }

    public void setRent_begin(String rent_begin) {
        this.rent_begin = rent_begin;
    }

    public void setRent_end(String rent_end) {
        this.rent_end = rent_end;
    }

    public void setRent_id(String rent_id) {
        this.rent_id = rent_id;
    }

    public void setRenter_mobile(String renter_mobile) {
        this.renter_mobile = renter_mobile;
    }

    public void setRenter_name(String renter_name) {
        this.renter_name = renter_name;
    }
}
