/*
 * Holds a new-comment flag and two unread counts, all strings: has_new_comment starts null while
 * both counts start empty, so a caller showing a count must handle empty text before parsing it as
 * a number.
 */
package com.lorvatia.net.linlibang.app.model;

public class LinliquanMessageInfo extends Base
{
  public String has_new_comment;
  public String unread_PM_count = "";
  public String unread_comment_favour_count = "";

  public String getHas_new_comment()
  {
    return this.has_new_comment;
  }

  public String getUnread_PM_count() {
    return this.unread_PM_count;
  }

  public String getUnread_comment_favour_count() {
    return this.unread_comment_favour_count;
  }

  public void setHas_new_comment(String has_new_comment) {
    this.has_new_comment = has_new_comment;
  }

  public void setUnread_PM_count(String unread_PM_count) {
    this.unread_PM_count = unread_PM_count;
  }

  public void setUnread_comment_favour_count(String unread_comment_favour_count) {
    this.unread_comment_favour_count = unread_comment_favour_count;
  }
}
