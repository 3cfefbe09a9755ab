/*
 * Holds a house id and name pair as public Strings that start empty, so an unset instance reads ""
 * for both rather than null.
 */
package com.lorvatia.net.linlibang.app.model;

public class PropertyOwnerHouse extends Base {
    public String housecus_id ="";

    public String housecus_name = "";

    public String getHousecus_id() {
        return housecus_id;
    }

    public String getHousecus_name() {
        return housecus_name;
    }

    public void setHousecus_id(String housecus_id) {
        this.housecus_id = housecus_id;
    }

    public void setHousecus_name(String housecus_name) {
        this.housecus_name = housecus_name;
    }
}
