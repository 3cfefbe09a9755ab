package com.lorvatia.net.linlibang.app.model;

/**
 * An item the server shows (a banner, a home module, a message) and the screen a tap on it opens:
 * className under ui.activity, with params as the screen's extras (see AppContext.jump).
 */
public class JumpInfo extends Base {
    public String id;
    public String img;
    public String content;
    public String remark;
    public String price;
    public String position;
    public String className;
    public Object params;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPosition() {
        return position;
    }

    public String getClassName() {
        return className;
    }

    public Object getParams() {
        return params;
    }
}
