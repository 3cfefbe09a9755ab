/*
 * Package offer with id, name, brief, price, image, estate list and coupon flag, all strings
 * defaulting to "".
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * 到家定单套餐
 */

public class DaojiaOrderWater extends Base {

    public String id = "";
    public String package_name = "";
    public String brief = "";
    public String price = "";//单位元
    public String image = "";
    public String supply_estate_id_list = "";
    public String is_coupon="";
}
