package com.lorvatia.net.linlibang.app.model;

/**
 * 官方公告 / 活动推广 消息
 */
public class AppNotice extends Base {

    public String id = "";
    public String title = "";
    public String content = "";
    public String img = "";
    public String create_time = "";
    /** 点击后打开的页面 */
    public JumpInfo url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public JumpInfo getUrl() {
        return url;
    }
}
