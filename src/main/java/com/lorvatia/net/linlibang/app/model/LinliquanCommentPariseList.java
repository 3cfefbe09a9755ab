/*
 * Holds one page of favour entries plus last_id. Both start non-null, last_id as an empty string
 * and list as an empty ArrayList, so a reader can iterate or read last_id without a null check
 * unless a setter stores null. Each Favour carries ids, a name, a time, a thumbnail, touxiang and
 * comment and tie contents as strings that all default to empty.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class LinliquanCommentPariseList extends Base
{
  public String last_id = "";
  public ArrayList<Favour> list = new ArrayList<>();

  public String getLast_id() {
    return this.last_id;
  }

  public ArrayList<Favour> getList() {
    return this.list;
  }

  public void setLast_id(String last_id) {
    this.last_id = last_id;
  }

  public void setList(ArrayList<Favour> list) {
    this.list = list;
  }

  /**
   * Non-static inner class, so each Favour keeps a reference to its enclosing list object and
   * cannot be built without one.
   */
  public class Favour extends Base
  {
    public String add_time = "";
    public String comment_content = "";
    public String comment_id = "";
    public String favour_id = "";
    public String full_name = "";
    public String img_thumbnail = "";
    public String tid = "";
    public String tie_content = "";
    public String touxiang = "";
    /**
     * type is free text; nothing here limits its values.
     */
    public String type = "";
    public String user_id = "";

    /**
     * Being in an inner class, this no-argument constructor still takes the enclosing instance
     * implicitly, so new Favour() works only inside an instance method of the outer class or
     * through outer.new Favour().
     */
    public Favour()
    {
    }

    public String getAdd_time()
    {
      return this.add_time;
    }

    public String getComment_content() {
      return this.comment_content;
    }

    public String getComment_id() {
      return this.comment_id;
    }

    public String getFavour_id() {
      return this.favour_id;
    }

    public String getFull_name() {
      return this.full_name;
    }

    public String getImg_thumbnail() {
      return this.img_thumbnail;
    }

    public String getTid() {
      return this.tid;
    }

    public String getTie_content() {
      return this.tie_content;
    }

    public String getTouxiang() {
      return this.touxiang;
    }

    public String getType() {
      return this.type;
    }

    public String getUser_id() {
      return this.user_id;
    }

    public void setAdd_time(String add_time) {
      this.add_time = add_time;
    }

    public void setComment_content(String comment_content) {
      this.comment_content = comment_content;
    }

    public void setComment_id(String comment_id) {
      this.comment_id = comment_id;
    }

    public void setFavour_id(String favour_id) {
      this.favour_id = favour_id;
    }

    public void setFull_name(String full_name) {
      this.full_name = full_name;
    }

    public void setImg_thumbnail(String img_thumbnail) {
      this.img_thumbnail = img_thumbnail;
    }

    public void setTid(String tid) {
      this.tid = tid;
    }

    public void setTie_content(String tie_content) {
      this.tie_content = tie_content;
    }

    public void setTouxiang(String touxiang) {
      this.touxiang = touxiang;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setUser_id(String user_id) {
      this.user_id = user_id;
    }
  }
}
