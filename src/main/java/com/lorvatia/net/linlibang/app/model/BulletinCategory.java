package com.lorvatia.net.linlibang.app.model;

/**
 * 公告分类：图标、分类名、最新一篇的标题/摘要/时间（yyyy-MM-dd hh:mm:ss）与网页地址
 */
public class BulletinCategory extends Base {
    public String id;
    public String title;
    public String icon;
    public String url;
    public String article_title;
    public String seo_description;
    public String create_time;
}
