/*
 * Holds the data of one phone-charge order detail as public String fields exposed through getters
 * only, so values are set by assigning the fields directly.
 */
package com.lorvatia.net.linlibang.app.model;

public class PhoneChargeOrderDetailInfo extends Base {
    public String bangdou = "";
    public String cupon = "";
    public String real_total_price = "";
    public String goods_total_price = "";
    public String mobile = "";
    /**
     * mobile_supplier and recharge_status have no initializer and read null until assigned, while
     * the other fields start as empty strings.
     */
    public String mobile_supplier;
    public String order_sn = "";
    public String add_time = "";
    public String recharge_status;
    public String recharge_info= "";

    public String getAdd_time() {
        return add_time;
    }

    public String getBangdou() {
        return bangdou;
    }

    public String getCupon() {
        return cupon;
    }

    public String getGoods_total_price() {
        return goods_total_price;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_supplier() {
        return mobile_supplier;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getReal_total_price() {
        return real_total_price;
    }

    public String getRecharge_info() {
        return recharge_info;
    }

    public String getRecharge_status() {
        return recharge_status;
    }
}
