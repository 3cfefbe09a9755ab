/*
 * Models a cart of charge items: an id, a total price and a list of entries, each with months,
 * amounts and identifier strings. All values are strings, so they must be parsed before any
 * arithmetic.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class JiaofeiCart extends Base
{
  /**
   * Null until set; no empty list is created, so iterate only after a null check.
   */
  public List<GoodsListEntity> goods_list;

  public String id;

  /**
   * Stored as given and not computed from the entries in goods_list, so the two can only agree if
   * the data supplies matching values.
   */
  public String total_price;

  public List<GoodsListEntity> getGoods_list()
  {
    return this.goods_list;
  }

  public String getId() {
    return this.id;
  }

  public String getTotal_price() {
    return this.total_price;
  }

  public void setGoods_list(List<GoodsListEntity> goods_list) {
    this.goods_list = goods_list;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setTotal_price(String total_price) {
    this.total_price = total_price;
  }

  /**
   * Static nested, so entries can be created on their own; every field is a public string with a
   * matching getter and setter that start null.
   */
  public static class GoodsListEntity
  {
	public String months;
	
	public String nrevlfmny;
	
	public String nrevmny;

	public String pk_faretyname;

	public String pk_faretypeid;

	public String pk_receivablesid;

	public String total_pirce;
	
    public String getMonths()
    {
      return this.months;
    }
    public String getNrevlfmny()
    {
      return this.nrevlfmny;
    }
    public String getNrevmny() {
      return this.nrevmny;
    }

    public String getPk_faretyname() {
      return this.pk_faretyname;
    }

    public String getPk_faretypeid() {
      return this.pk_faretypeid;
    }

    public String getPk_receivablesid() {
      return this.pk_receivablesid;
    }

    public String getTotal_pirce() {
      return this.total_pirce;
    }

    public void setMonths(String months)
    {
      this.months = months;
    }

    public void setNrevlfmny(String nrevlfmny) {
      this.nrevlfmny = nrevlfmny;
    }

    public void setNrevmny(String nrevmny) {
      this.nrevmny = nrevmny;
    }

    public void setPk_faretyname(String pk_faretyname) {
      this.pk_faretyname = pk_faretyname;
    }

    public void setPk_faretypeid(String pk_faretypeid) {
      this.pk_faretypeid = pk_faretypeid;
    }

    public void setPk_receivablesid(String pk_receivablesid) {
      this.pk_receivablesid = pk_receivablesid;
    }

    public void setTotal_pirce(String total_pirce) {
      this.total_pirce = total_pirce;
    }
  }
}
