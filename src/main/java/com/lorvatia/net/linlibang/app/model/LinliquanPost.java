/*
 * Holds one community post together with its author's profile as plain public fields, each paired
 * with a getter and setter that read and write the same field, so either path sees the same value.
 * Counts, flags and timestamps are all kept as String, so any numeric or date handling is left to
 * the caller. The only accessor with logic is getUser_fullname, which picks between two name
 * fields.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.common.Check;

import java.util.List;

public class LinliquanPost extends Base {

    /**
     * Fields without an initializer start as null, while user_id, user_fullname, full_name, grade,
     * grade_name, grade_score_count, gender and id start as the empty string, so code reading
     * these directly must allow for both.
     */
    public String addtime;
    public String comment_count;
    public String content;
    public String estate_id;
    public String estate_name;
    public String favour_count;
    public String from;
    public String read_count;

    /**
     * Declared above its field is_favour, which Java allows; the getter returns the field
     * unchanged.
     */
    public String getIs_favour() {
        return is_favour;
    }

    public void setIs_favour(String is_favour) {
        this.is_favour = is_favour;
    }

    public String is_favour;
    public String user_id = "";
    public String is_official;
    /**
     * The two image lists have no default, so both stay null until set, unlike the empty-string
     * defaults on the profile fields.
     */
    public List<String> imgs_original;
    public List<String> imgs_thumbnail;
    public String user_fullname = "";
    public String full_name = ""; // user_fullname 为空时使用的名称
    public String grade = "";
    public String grade_name = "";
    public String grade_score_count = "";
    public String gender = "";
    public String touxiang;
    public String id = "";
    public String topic_id;
    public String topic_name;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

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

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_official() {
        return is_official;
    }

    public void setIs_official(String is_official) {
        this.is_official = is_official;
    }

    public List<String> getImgs_original() {
        return imgs_original;
    }

    public void setImgs_original(List<String> imgs_original) {
        this.imgs_original = imgs_original;
    }

    public List<String> getImgs_thumbnail() {
        return imgs_thumbnail;
    }

    public void setImgs_thumbnail(List<String> imgs_thumbnail) {
        this.imgs_thumbnail = imgs_thumbnail;
    }

    /**
     * Returns user_fullname unless Check.isEmpty reports it empty, in which case full_name is
     * returned instead; for example user_fullname "" with full_name "Li" gives "Li".
     */
    public String getUser_fullname() {
        if (Check.isEmpty(user_fullname)) {
            // Concatenating with "" always yields a String; a null full_name would come back as
            // the text null, but its default of "" makes the result "" when neither name was ever
            // set.
            return "" + full_name;
        } else {
            return "" + user_fullname;
        }
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }

    /**
     * full_name has no getter of its own, so outside the public field it is read only through the
     * fallback in getUser_fullname.
     */
    public void setFull_name(String full_name) {
        this.full_name = full_name;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    /**
     * id starts as "", not null, so an unset post id reads as an empty string.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
