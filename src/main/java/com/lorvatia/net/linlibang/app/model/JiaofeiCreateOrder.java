/*
 * Holds the fields of a created order: order number, house and user ids, two totals and three list
 * fields. The list fields are single strings rather than collections, so any splitting into items
 * is left to the caller. totalprice and realtotalprice are kept side by side as separate strings,
 * neither derived from the other.
 */
package com.lorvatia.net.linlibang.app.model;

public class JiaofeiCreateOrder extends Base
{
  /**
   * One string, not a List; month_list and price_list below are shaped the same way.
   */
  public String goodsname_list;

  public String houseid;

  public String month_list;

  public String order_sn;

  public String price_list;

  public String realtotalprice;

  public String totalprice;

  public String user_id;

  public String getGoodsname_list()
  {
    return this.goodsname_list;
  }

  public String getHouseid() {
    return this.houseid;
  }

  public String getMonth_list() {
    return this.month_list;
  }

  public String getOrder_sn() {
    return this.order_sn;
  }

  public String getPrice_list() {
    return this.price_list;
  }

  public String getRealtotalprice() {
    return this.realtotalprice;
  }

  public String getTotalprice() {
    return this.totalprice;
  }

  public String getUser_id() {
    return this.user_id;
  }

  public void setGoodsname_list(String goodsname_list) {
    this.goodsname_list = goodsname_list;
  }

  public void setHouseid(String houseid) {
    this.houseid = houseid;
  }

  public void setMonth_list(String month_list) {
    this.month_list = month_list;
  }

  public void setOrder_sn(String order_sn) {
    this.order_sn = order_sn;
  }

  public void setPrice_list(String price_list) {
    this.price_list = price_list;
  }

  public void setRealtotalprice(String realtotalprice) {
    this.realtotalprice = realtotalprice;
  }

  public void setTotalprice(String totalprice) {
    this.totalprice = totalprice;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }
}
