/*
 * Holds one renter application entry: an add time, the house (housecusid, housecus_name), a
 * rent_id and the renter's name and mobile. All are public Strings with no initializer, so each
 * reads null until assigned.
 */
package com.lorvatia.net.linlibang.app.model;

public class PropertyMyRenterApply extends Base {
    public String add_time;
    public String housecus_name;
    /**
     * Spelled housecusid without the underscore that housecus_id uses in PropertyMyLandlord, and
     * its getter and setter follow the same spelling, so name-based mapping must use it exactly.
     */
    public String housecusid;
    public String rent_id;
    public String renter_mobile;
    public String renter_name;

    public String getAdd_time() {
        return add_time;
    }

    public String getHousecus_name() {
        return housecus_name;
    }

    public String getHousecusid() {
        return housecusid;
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

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setHousecus_name(String housecus_name) {
        this.housecus_name = housecus_name;
    }

    public void setHousecusid(String housecusid) {
        this.housecusid = housecusid;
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
