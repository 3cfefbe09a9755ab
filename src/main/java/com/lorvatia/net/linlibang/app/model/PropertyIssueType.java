package com.lorvatia.net.linlibang.app.model;

/**
 * 物业服务问题类型
 */
public class PropertyIssueType extends Base {

    public String id = "";
    public String type = "";

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
