/*
 * Holds a user record: an id, display name, images, follower counts, grade data, gender and a
 * relationship value. Every field is a public String with no initializer, so each reads null until
 * a setter or direct assignment fills it. The accessors do nothing beyond reading or writing their
 * field.
 */
package com.lorvatia.net.linlibang.app.model;

public class PostUserInfo extends Base {


    public String user_id;
    public String user_fullname;
    public String cover;
    /**
     * fans_count and follow_count are Strings; callers must parse them before comparing or
     * summing, and a null or non-numeric value fails at that point.
     */
    public String fans_count;
    public String follow_count;
    public String grade;
    /**
     * The field, getter and setter all use the spelling grade_score_coun, so any code matching by
     * name must use that exact spelling.
     */
    public String grade_score_coun;
    public String gender;
    public String touxiang;
    public String grade_name;
    /**
     * relationship is passed through untouched; no allowed values are enforced here.
     */
    public String relationship;



    public String getCover() {
        return cover;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public String getGender() {
        return gender;
    }
    public String getGrade() {
        return grade;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getGrade_score_coun() {
        return grade_score_coun;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setGrade_score_coun(String grade_score_coun) {
        this.grade_score_coun = grade_score_coun;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
