package com.lorvatia.net.linlibang.app.model;

/**
 * 租售客服联系方式：城市、称呼、电话
 */
public class RentalsaleContact extends Base {

    public String city;

    public String name;

    public String phone;

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
