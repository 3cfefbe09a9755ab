/*
 * Holds a single amount string, with no behavior beyond Base.
 */
package com.lorvatia.net.linlibang.app.model;

public class CouponConfirm extends Base {
    public String amount;//优惠金额

}
