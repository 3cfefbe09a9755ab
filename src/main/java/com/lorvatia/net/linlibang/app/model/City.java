package com.lorvatia.net.linlibang.app.model;

/** 开通服务的城市 */
public class City extends Base {
    public String id = "";
    public String city_name = "";

    public String getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }

    /** 城市编码（即 id），申请开通小区时作为选中城市的标记 */
    public String getCity() {
        return id;
    }
}
