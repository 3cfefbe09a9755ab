package com.lorvatia.net.linlibang.app.model;

/** 小区所在的城市或区县 */
public class EstateRange extends Base {
    public String id = "";
    public String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
