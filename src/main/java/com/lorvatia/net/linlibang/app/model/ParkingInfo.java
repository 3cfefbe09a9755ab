/*
 * Holds plain string fields for parking data. Both MallOrderConfirm and OrderMallInfo refer to it
 * through their parkingInfo fields.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * Description:停车数据entity
 */
public class ParkingInfo extends Base {
    public String sp_order_type;
    public String parkCode;
    public String parkName;
    public String petTime;
    public String carNo;
    public String price;
    public String allParkTime;
    public String entry_time;
    public String nextChargeTime;
}
