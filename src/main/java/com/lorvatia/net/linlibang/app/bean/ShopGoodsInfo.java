package com.lorvatia.net.linlibang.app.bean;

/**
 * One goods row of the older shop's lists (ListGoods, Search).
 */
public class ShopGoodsInfo extends Result {
    public String goods_id;
    public String icon;
    public String name;
    public String is_limit;
    public String is_hot;
    public String is_promotion;
    public String price;
    public String original_price;
    public String goods_comment_percent;
    public String comment_count;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_comment_percent() {
        return goods_comment_percent;
    }
}
