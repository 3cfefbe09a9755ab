package com.lorvatia.net.linlibang.app.model;

/**
 * 租户认证的房间号
 */
public class RenterRoom extends Base {

    public String room_id = "";
    public String room_name = "";

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }
}
