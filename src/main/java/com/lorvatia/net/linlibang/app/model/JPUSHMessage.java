/*
 * Plain message fields with no accessors; the four grade fields start empty while message_type and
 * the other texts start null.
 */
package com.lorvatia.net.linlibang.app.model;

public class JPUSHMessage
{
  public String coupon_text;
  public String coupons_text;
  public String grade_coupons = "";
  public String grade_now = "";
  public String grade_text = "";
  public String grade_upper = "";
  public String message_type;
  public String mobile_text;
  public String score_text;
  public String second_hand_text;
}
