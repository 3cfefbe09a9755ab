/*
 * One supplier's checkout selection: chosen skus, bangdou and coupon ids.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class CartSkuData extends Base{
    public List<String> skus;
    public String supplier_id;
    public String address_id;
    public String message;
    public String bangdou;
    public List<String> coupon_ids;

    /**
     * address_id and message stay null until assigned after construction.
     */
    public CartSkuData(String supplier_id, List<String> skus, String bangdou, List<String> coupon_ids) {
        this.supplier_id = supplier_id;
        this.skus = skus;
        this.bangdou = bangdou;
        this.coupon_ids = coupon_ids;
    }
}
