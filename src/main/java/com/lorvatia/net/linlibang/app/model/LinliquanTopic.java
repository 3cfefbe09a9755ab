package com.lorvatia.net.linlibang.app.model;

/**
 * 邻里圈话题
 */
public class LinliquanTopic extends Base {
    public String topic_id;
    public String name;
    public String cover;

    public String getTopic_id() {
        return topic_id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
