package com.lorvatia.net.linlibang.app.model;

/**
 * 宫格里的一格：编号、图标、名称
 */
public class Module extends Base {

    public String id;

    public String img;

    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
