package com.lorvatia.net.linlibang.app.model;

/**
 * 名称	类型	必须	描述
 * user_id	String	Y	社区用户id
 * touxiang	String	Y	头像
 * full_name	String	Y	用户名
 * relationship	String	Y	是否好友关系
 */
public class LinliquanPostsSearchUser extends Base {

    public String full_name;
    public String relationship;
    public String touxiang;
    public String user_id;

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
