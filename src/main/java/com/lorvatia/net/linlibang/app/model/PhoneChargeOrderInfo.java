/*
 * Describes one phone-charge order: identifiers, time, price totals, status text, a goods list and
 * recharge details, with a getter and setter for every field. No method validates, converts or
 * derives a value, so totals such as goods_total_price and real_total_price are carried as given
 * rather than computed. Fields are public, so the accessors and direct assignment can be mixed
 * freely.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class PhoneChargeOrderInfo extends Base {
    /**
     * Most fields start as empty strings, so reading them before assignment yields "" rather than
     * null.
     */
    public String order_id = "";
    public String order_sn = "";
    /**
     * add_time has no initializer and stays null until set; price below behaves the same way.
     */
    public String add_time;
    public String goods_total_price = "";
    public String real_total_price = "";
    public String status = "";
    public String is_comment_all = "";
    public String estate_id = "";
    public String status_info = "";
    /**
     * Starts as an empty, mutable list so iteration works before any assignment; elements are
     * OrderMallInfo.GoodsInfo entries.
     */
    public ArrayList<OrderMallInfo.GoodsInfo> goods_list = new ArrayList<>();
    public String express_info = "";
    public String price;
    public String bangdou = "";
    public String cupon = "";
    public String mobile = "";
    public String mobile_supplier = "";
    public String recharge_status = "";
    public String recharge_info = "";


    public String getAdd_time() {
        return add_time;
    }

    public String getBangdou() {
        return bangdou;
    }

    public String getCupon() {
        return cupon;
    }

    public String getExpress_info() {
        return express_info;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * order's list.
     */
    public ArrayList<OrderMallInfo.GoodsInfo> getGoods_list() {
        return goods_list;
    }

    public String getGoods_total_price() {
        return goods_total_price;
    }

    public String getIs_comment_all() {
        return is_comment_all;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_supplier() {
        return mobile_supplier;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPrice() {
        return price;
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

    public String getStatus() {
        return status;
    }

    public String getStatus_info() {
        return status_info;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setBangdou(String bangdou) {
        this.bangdou = bangdou;
    }

    public void setCupon(String cupon) {
        this.cupon = cupon;
    }

    public void setExpress_info(String express_info) {
        this.express_info = express_info;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default and makes
     * getGoods_list return null.
     */
    public void setGoods_list(ArrayList<OrderMallInfo.GoodsInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public void setGoods_total_price(String goods_total_price) {
        this.goods_total_price = goods_total_price;
    }

    public void setIs_comment_all(String is_comment_all) {
        this.is_comment_all = is_comment_all;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_supplier(String mobile_supplier) {
        this.mobile_supplier = mobile_supplier;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReal_total_price(String real_total_price) {
        this.real_total_price = real_total_price;
    }

    public void setRecharge_info(String recharge_info) {
        this.recharge_info = recharge_info;
    }

    /**
     * recharge_status and recharge_info are independent strings; changing one does not update
     * status or status_info.
     */
    public void setRecharge_status(String recharge_status) {
        this.recharge_status = recharge_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_info(String status_info) {
        this.status_info = status_info;
    }
}
