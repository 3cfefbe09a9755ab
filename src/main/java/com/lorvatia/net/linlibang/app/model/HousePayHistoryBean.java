/*
 * Describes one past payment for a house: an account name, a toll date, a total amount and a list
 * of per-item details. Amounts and dates are kept as strings as received, so any sum or comparison
 * needs parsing by the caller.
 */
package com.lorvatia.net.linlibang.app.model;

import java.io.Serializable;
import java.util.List;

public class HousePayHistoryBean
  implements Serializable
{
  public String account_name;
  /**
   * Null until set; each entry holds its own charge_year, had_money, pay_way and project_name
   * strings.
   */
  public List<DetailBean> detail;
  public String toll_date;
  public String total_money;

  public String getAccount_name()
  {
    return this.account_name;
  }

  public List<DetailBean> getDetail() {
    return this.detail;
  }

  public String getToll_date() {
    return this.toll_date;
  }

  public String getTotal_money() {
    return this.total_money;
  }

  public void setAccount_name(String account_name) {
    this.account_name = account_name;
  }

  public void setDetail(List<DetailBean> detail) {
    this.detail = detail;
  }

  public void setToll_date(String toll_date) {
    this.toll_date = toll_date;
  }

  public void setTotal_money(String total_money) {
    this.total_money = total_money;
  }

  /**
   * Static nested, so it can be built without a HousePayHistoryBean, and Serializable so that
   * entries held in detail do not stop Java serialization of the outer bean.
   */
  public static class DetailBean
    implements Serializable
  {
    public String charge_year;
    public String had_money;
    public String pay_way;
    public String project_name;

    public String getCharge_year()
    {
      return this.charge_year;
    }

    public String getHad_money() {
      return this.had_money;
    }

    public String getPay_way() {
      return this.pay_way;
    }

    public String getProject_name() {
      return this.project_name;
    }

    public void setCharge_year(String charge_year) {
      this.charge_year = charge_year;
    }

    public void setHad_money(String had_money) {
      this.had_money = had_money;
    }

    public void setPay_way(String pay_way) {
      this.pay_way = pay_way;
    }

    public void setProject_name(String project_name) {
      this.project_name = project_name;
    }
  }
}
