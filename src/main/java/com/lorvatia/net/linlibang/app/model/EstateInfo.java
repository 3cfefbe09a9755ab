/*
 * Estate record with id, name, coordinates, address and distance as strings. Some getters rewrite
 * fields before returning, so reading can change state, and toString prints the raw fields.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.common.Check;

public class EstateInfo extends Base{

    //小区id
    public String estate_id = "";
    //名称
    public String name = "";
    //纬度
    public String latitude = "";
    //经度
    public String longitude = "";
    //地址
    public String address = "";
    //距离，单位km
    public String distance= "";
    /**
     * Sets address to "" whenever distance is empty, and the cleared value stays: address "X Road"
     * with distance "" returns "" and "X Road" is lost.
     */
    public String getAddress() {
        if (Check.isEmpty(distance)) {
            address = "";
        }
        return address;
    }

    public String getDistance() {
        // Writes "" back when Check.isEmpty reports distance empty, so later reads and toString
        // see "".
        if (Check.isEmpty(distance)) {
            distance = "";
        }
       return distance;
    }

    public String getEstate_id() {
        return estate_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Turns a null name into "", so later calls see an empty string.
     */
    public String getName() {
        if (Check.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEstate_id(String estate_id) {
        this.estate_id = estate_id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString()
    {
        // Reads fields directly, so a null that no getter has replaced prints as "null".
        return "estate_id="+estate_id+"\nname="+name+"\n"+
                "latitude="+latitude+"\n"+"longitude="+longitude+"\n"+
                "address="+address+"\n"+"distance="+distance;
    }
}
