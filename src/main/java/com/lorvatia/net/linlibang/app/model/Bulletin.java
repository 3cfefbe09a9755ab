package com.lorvatia.net.linlibang.app.model;

/**
 * 一条公告（文章）：标题、摘要、图片、网页地址；create_time 为秒
 */
public class Bulletin extends Base {
    public String id;
    public String cate_id;
    public String title;
    public String seo_description;
    public String pic;
    public String url;
    public String create_time;
    public String start_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSeo_description() {
        return seo_description;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStart_time() {
        return start_time;
    }
}
