/*
 * Holds a door-access address as two strings, the estate and the address, with plain getters and
 * setters. Both start as empty strings rather than null.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 *
 * <p>
 * 门禁地址
 * </p>
 */
public class SmartKeyDoorAddress extends Base {

    public String door_estate = "";

    public String door_address = "";

    public String getDoor_address() {
        return door_address;
    }

    public String getDoor_estate() {
        return door_estate;
    }

    public void setDoor_address(String door_address) {
        this.door_address = door_address;
    }

    public void setDoor_estate(String door_estate) {
        this.door_estate = door_estate;
    }
}
