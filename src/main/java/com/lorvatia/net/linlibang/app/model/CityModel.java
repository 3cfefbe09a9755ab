package com.lorvatia.net.linlibang.app.model;

/**
 * 省、市、区的一项（cityinfo.db 的 area_id 与 title）
 */
public class CityModel extends Base {
    public String id;
    public String name;

    public CityModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
