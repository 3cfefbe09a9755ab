/*
 * Describes a user's grade standing: the current grade with its name and scores, the next grade
 * with its name and required score, an upgrade value and an avatar. Every field is a string that
 * starts empty, so a getter returns null only if its setter was given null.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * <p>
 * 用户等级信息
 * </p>
 */
public class UserGradeInfo extends Base {

    public String id = "";
    public String touxiang = "";
    public String now_grade = "";
    public String now_score = "";
    public String now_grade_name = "";
    public String next_grade_name = "";
    public String next_grade = "";
    /**
     * next_grade_score is stored as received and is not computed from the current scores.
     */
    public String next_grade_score = "";
    /**
     * upgrade is kept as text, and no method in this class interprets it.
     */
    public String upgrade = "";
    /**
     * The current grade has three score fields: now_score, now_grade_score and now_grade_up_score.
     * They are kept separately, and none is derived from another here, so code that computes
     * progress must choose among them itself.
     */
    public String now_grade_up_score = "";
    public String now_grade_score = "";

    public String getId() {
        return id;
    }

    public String getNext_grade() {
        return next_grade;
    }

    public String getNext_grade_name() {
        return next_grade_name;
    }

    public String getNext_grade_score() {
        return next_grade_score;
    }

    public String getNow_grade() {
        return now_grade;
    }

    public String getNow_grade_name() {
        return now_grade_name;
    }

    public String getNow_grade_score() {
        return now_grade_score;
    }

    public String getNow_grade_up_score() {
        return now_grade_up_score;
    }

    public String getNow_score() {
        return now_score;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNext_grade(String next_grade) {
        this.next_grade = next_grade;
    }

    public void setNext_grade_name(String next_grade_name) {
        this.next_grade_name = next_grade_name;
    }

    public void setNext_grade_score(String next_grade_score) {
        this.next_grade_score = next_grade_score;
    }

    public void setNow_grade(String now_grade) {
        this.now_grade = now_grade;
    }

    public void setNow_grade_name(String now_grade_name) {
        this.now_grade_name = now_grade_name;
    }

    public void setNow_grade_score(String now_grade_score) {
        this.now_grade_score = now_grade_score;
    }

    public void setNow_grade_up_score(String now_grade_up_score) {
        this.now_grade_up_score = now_grade_up_score;
    }

    public void setNow_score(String now_score) {
        this.now_score = now_score;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }
}
