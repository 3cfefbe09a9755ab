/*
 * Holds one comment on a post, including who wrote it and, for replies, which comment and user it
 * answers. Every value is a String kept in a public field with a matching getter and setter, and
 * no accessor transforms its value.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * 名称	类型	必须	描述
 * id	String	Y	评论id
 * reply_comment_id	String	Y	回复对象评论id（为空则为盖楼，不为空为回复）
 * reply_user_id	String	Y	被回复人userid
 * touxiang	String	Y	头像地址
 * content	String	Y	评论内容
 * addtime	String	Y	评论时间
 * user_id	String	Y	发布人userid
 */
public class LinliquanPostsDetailComment extends Base {

    /**
     * Apart from user_fullname, which starts as "", every field is null until set, so a missing
     * reply_comment_id may arrive as null rather than empty.
     */
    public String addtime;
    public String content;
    /**
     * estate_name, from, reply_user_fullname and tie_user_id are not in the table above but are
     * stored and exposed like the listed fields.
     */
    public String estate_name;
    public String from;
    public String id;
    public String reply_comment_id;
    /**
     * Holds the display name of the user being replied to, kept next to reply_user_id so a reply
     * line can show a name without another lookup.
     */
    public String reply_user_fullname;
    public String reply_user_id;
    /**
     * Stored as given, with no check against user_id or reply_user_id.
     */
    public String tie_user_id;
    public String touxiang;
    public String user_fullname = "";
    public String user_id;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEstate_name() {
        return estate_name;
    }

    public void setEstate_name(String estate_name) {
        this.estate_name = estate_name;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(String reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public String getReply_user_fullname() {
        return reply_user_fullname;
    }

    public void setReply_user_fullname(String reply_user_fullname) {
        this.reply_user_fullname = reply_user_fullname;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getTie_user_id() {
        return tie_user_id;
    }

    public void setTie_user_id(String tie_user_id) {
        this.tie_user_id = tie_user_id;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    /**
     * Returns the field as stored; unlike the post model there is no fallback to another name
     * field here.
     */
    public String getUser_fullname() {
        return user_fullname;
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
