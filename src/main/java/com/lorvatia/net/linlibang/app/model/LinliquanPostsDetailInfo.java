/*
 * Holds the detail view of a post: its content and counters, the author's profile, and the
 * comments listed under it. Every scalar value is a String kept in a public field with a matching
 * getter and setter that pass the value through unchanged. Comments are held as
 * LinliquanPostsDetailComment objects, so a detail view combines the post, the author and the
 * comment thread in one object.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称	类型	必须	描述
 * 【基本信息】
 * id	String	Y	贴子id
 * user_id	String	Y	发布人userId
 * content	String	Y	帖子内容
 * imgs_thumbnail	Object	Y	带缩略图后缀的图片
 * addtime	String	Y	发布时间
 * comment_count	String	N	评论条数
 * from	String	N	发布人昵称
 * estate_name	String	N	发布人小区名称
 * read_count	String	N	浏览数
 * is_favour	string	Y	是否已收藏（1：已收藏，0：未收藏）
 * 【用户信息】
 * user_fullname	String	Y	用户名
 * touxiang	String	Y	头像地址
 * grade	String	Y	等级
 * grade_name	String	Y	等级名称
 * grade_score_count	String	Y	积分
 * gender	String	Y	性别(1:男，2：女)
 */
public class LinliquanPostsDetailInfo extends Base {

    /**
     * Every scalar field here starts as null, unlike the list view's post model, which gives
     * several profile fields a "" default.
     */
    public String addtime;
    public String comment_count;
    public String content;
    /**
     * estate_id, favour_count, relationship and imgs_original are not in the table above but are
     * stored and exposed the same way as the listed fields.
     */
    public String estate_id;
    public String estate_name;
    public String favour_count;
    public String from;
    public String gender;
    public String grade;
    public String grade_name;
    public String grade_score_count;
    public String id;
    public String is_favour;
    public String read_count;
    /**
     * relationship is passed through as a String and is not interpreted anywhere in this class.
     */
    public String relationship;
    public String touxiang;
    /**
     * There is no fallback to another name here, so an empty user_fullname is returned as is by
     * its getter.
     */
    public String user_fullname;
    public String user_id;
    /**
     * Declared as ArrayList rather than List, so setters accept only ArrayList instances; both
     * image lists start as null.
     */
    public ArrayList<String> imgs_original;
    public ArrayList<String> imgs_thumbnail;
    /**
     * Starts as an empty list, so a post with no comments can be iterated without a null check
     * unless setCommentlist is given null.
     */
    public List<LinliquanPostsDetailComment> commentlist = new ArrayList<>();

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * comment_count is a String and is not tied to commentlist; the two can differ, and neither is
     * updated when the other changes.
     */
    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEstate_id() {
        return estate_id;
    }

    public void setEstate_id(String estate_id) {
        this.estate_id = estate_id;
    }

    public String getEstate_name() {
        return estate_name;
    }

    public void setEstate_name(String estate_name) {
        this.estate_name = estate_name;
    }

    public String getFavour_count() {
        return favour_count;
    }

    public void setFavour_count(String favour_count) {
        this.favour_count = favour_count;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getGrade_score_count() {
        return grade_score_count;
    }

    public void setGrade_score_count(String grade_score_count) {
        this.grade_score_count = grade_score_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_favour() {
        return is_favour;
    }

    public void setIs_favour(String is_favour) {
        this.is_favour = is_favour;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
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

    public ArrayList<String> getImgs_original() {
        return imgs_original;
    }

    public void setImgs_original(ArrayList<String> imgs_original) {
        this.imgs_original = imgs_original;
    }

    public ArrayList<String> getImgs_thumbnail() {
        return imgs_thumbnail;
    }

    public void setImgs_thumbnail(ArrayList<String> imgs_thumbnail) {
        this.imgs_thumbnail = imgs_thumbnail;
    }

    public List<LinliquanPostsDetailComment> getCommentlist() {
        return commentlist;
    }

    /**
     * Replaces the list reference itself, so later changes to the caller's list show through this
     * object.
     */
    public void setCommentlist(List<LinliquanPostsDetailComment> commentlist) {
        this.commentlist = commentlist;
    }

}
