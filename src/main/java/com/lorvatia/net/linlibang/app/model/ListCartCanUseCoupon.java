/*
 * Lists, per supplier, the coupons the cart can use.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;
import java.util.List;

public class ListCartCanUseCoupon extends Base {

  /**
   * Starts as an empty list, while each supplier's coupons list starts as null.
   */
  public List<SupplierCoupons> suppliers=new ArrayList<>();

  public class SupplierCoupons extends Base
  {
    public String supplier_id;
    public List<CouponsItem> coupons;
  }
}
