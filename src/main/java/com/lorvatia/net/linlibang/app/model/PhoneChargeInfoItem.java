/*
 * Carries one entry of the good list in PhoneChargeInfo: identity, sales and comment figures,
 * coupon data, status flags and prices. Every field is a public String with a matching getter and
 * setter that only read or write it, so the accessors and direct field access are interchangeable.
 * No field has an initializer, so each reads null until it is assigned.
 */
package com.lorvatia.net.linlibang.app.model;

public class PhoneChargeInfoItem {
    /**
     * Counts, percents, prices and flags here are all Strings, and nothing in this class parses or
     * checks them, so callers must convert before comparing or doing arithmetic, and a null or
     * non-numeric value fails at that point.
     */
    public String buy_count;
    public String comment_count;
    public String coupon_cash;
    public String coupon_discount;
    /**
     * good_comment_percent and goods_comment_percent are separate fields with separate accessors;
     * writing one leaves the other unchanged.
     */
    public String good_comment_percent;
    public String goods_comment_percent;
    public String goods_id;
    public String goods_name;
    public String goods_sku_id;
    public String icon;
    /**
     * The is_* flags are kept as raw Strings, so whatever encoding the source uses reaches callers
     * unchanged.
     */
    public String is_coupon;
    public String is_hot;
    public String is_promotion;
    /**
     * min_price, original_price and price are three independent values; no ordering or relation
     * between them is enforced here.
     */
    public String min_price;
    public String original_price;
    public String price;

    public String getBuy_count() {
        return buy_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getCoupon_cash() {
        return coupon_cash;
    }

    public String getCoupon_discount() {
        return coupon_discount;
    }

    public String getGood_comment_percent() {
        return good_comment_percent;
    }

    public String getGoods_comment_percent() {
        return goods_comment_percent;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sku_id() {
        return goods_sku_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getIs_coupon() {
        return is_coupon;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public String getMin_price() {
        return min_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPrice() {
        return price;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setCoupon_cash(String coupon_cash) {
        this.coupon_cash = coupon_cash;
    }

    public void setCoupon_discount(String coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public void setGood_comment_percent(String good_comment_percent) {
        this.good_comment_percent = good_comment_percent;
    }

    public void setGoods_comment_percent(String goods_comment_percent) {
        this.goods_comment_percent = goods_comment_percent;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_sku_id(String goods_sku_id) {
        this.goods_sku_id = goods_sku_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_promotion(String is_promotion) {
        this.is_promotion = is_promotion;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
