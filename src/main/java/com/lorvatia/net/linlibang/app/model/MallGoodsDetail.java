/*
 * Groups a goods item's details with its supplier data.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * 新的商品详情
 */
public class MallGoodsDetail extends Base {
  /**
   * Both fields start null.
   */
  public MallGoodsInfo detail;//商品详情
  public SupplierInfo supplier_info;//门店数据

}
