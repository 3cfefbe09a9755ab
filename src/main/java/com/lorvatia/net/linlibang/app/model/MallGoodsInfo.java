/*
 * Holds the full data of one goods item: names, text, flags, prices, purchase limits, counters,
 * flash-sale values, images, tags and SKU data. Every scalar is a String, so prices such as
 * min_price and original_price and flags such as is_promotion are compared or parsed by the
 * caller. Accessors only pass values through; several fields such as className, is_new and the
 * seckill price, stock and quota fields are reached only through their public field.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class MallGoodsInfo extends Base {
  public String goods_id;//商品id
  public String goods_name;//标题
  /**
   * subtitle and business_url start as "", while the other scalar fields start as null.
   */
  public String subtitle = "";

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String className;//分类名称
  public String icon;//标题图片
  public String description;//说明文字

  public String business_url = "";

  public String getBusiness_url() {
    return business_url;
  }

  public void setBusiness_url(String business_url) {
    this.business_url = business_url;
  }

  public String is_hot;//是否热卖

  public String is_new;//是否新品
  public String is_collect;//是否收藏
  public String remind_time;//预约时间
  public String is_remind;
  /**
   * Prices are Strings, so min_price "9.90" must be parsed before any arithmetic.
   */
  public String min_price;//售价(对于拼团商品取拼团价格)
  public String original_price;//原始价格(显示单位：元)
  public String is_promotion;//是否可以参与促销：1. 参与 0. 不参与
  public String goods_status;//商品上下架状态（1:上架；2:下架）
  public String has_buy_information;//是否有购买信息（1:有；0:没有）
  public String size;//商品规格
  public String unit;//商品单位
  public String buy_quota_each_person;//每人限购
  public String buy_quota_each_day;//每日限购
  public String buy_count;//销量
  public String comment_count;
  public String goods_comment_count;//好评数
  public String good_comment_percent;
  public String is_coupon;
  /**
   * The seckill fields have no link to is_seckill in this class; nothing clears or checks them
   * when is_seckill changes.
   */
  public String is_seckill;
  public String seckill_id;
  public String seckill_price;
  public String seckill_begin_time;
  public String seckill_end_time;
  public String seckill_stock;
  public String seckill_buy_quota_each_person;
  public String seckill_buy_quota_each_day;

  /**
   * The four lists start empty, so they can be iterated before being set unless a setter is given
   * null.
   */
  public ArrayList<String> tag = new ArrayList<>();//促销方式
  public ArrayList<String> pic_list = new ArrayList<>();//轮播图地址（格式为数组 [‘1.jpg’,'2 jpg']）
  public ArrayList<SkuInfo> sku = new ArrayList<>();//商品规格信息

  public ArrayList<SkuAttrsInfo> sku_attrs = new ArrayList<>();//商品SKU相关属性

  /**
   * Typed as Object, so its shape is decided by whoever sets it, and callers must cast or inspect
   * it.
   */
  public Object params;//参数

  public String getGoods_id() {
    return goods_id;
  }

  public void setGoods_id(String goods_id) {
    this.goods_id = goods_id;
  }

  public String getIs_hot() {
    return is_hot;
  }

  public void setIs_hot(String is_hot) {
    this.is_hot = is_hot;
  }

  public String getMin_price() {
    return min_price;
  }

  public void setMin_price(String min_price) {
    this.min_price = min_price;
  }

  public String getOriginal_price() {
    return original_price;
  }

  public void setOriginal_price(String original_price) {
    this.original_price = original_price;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public String getIs_promotion() {
    return is_promotion;
  }

  public void setIs_promotion(String is_promotion) {
    this.is_promotion = is_promotion;
  }

  public ArrayList<String> getTag() {
    return tag;
  }

  public void setTag(ArrayList<String> tag) {
    this.tag = tag;
  }

  public String getGood_comment_percent() {
    return good_comment_percent;
  }

  public void setGood_comment_percent(String good_comment_percent) {
    this.good_comment_percent = good_comment_percent;
  }

  public String getIs_collect() {
    return is_collect;
  }

  public void setIs_collect(String is_collect) {
    this.is_collect = is_collect;
  }

  public String getComment_count() {
    return comment_count;
  }

  public void setComment_count(String comment_count) {
    this.comment_count = comment_count;
  }

  public String getGoods_name() {
    return goods_name;
  }

  public void setGoods_name(String goods_name) {
    this.goods_name = goods_name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getBuy_count() {
    return buy_count;
  }

  public void setBuy_count(String buy_count) {
    this.buy_count = buy_count;
  }

  /**
   * Reads goods_comment_count, so the property name good_comment_count and the field name differ;
   * both refer to the same value.
   */
  public String getGood_comment_count() {
    return goods_comment_count;
  }

  /**
   * Writes goods_comment_count, the same field that getGood_comment_count reads.
   */
  public void setGood_comment_count(String good_comment_count) {
    this.goods_comment_count = good_comment_count;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public ArrayList<String> getPic_list() {
    return pic_list;
  }

  public void setPic_list(ArrayList<String> pic_list) {
    this.pic_list = pic_list;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getIs_remind() {
    return is_remind;
  }

  public void setIs_remind(String is_remind) {
    this.is_remind = is_remind;
  }

  public String getRemind_time() {
    return remind_time;
  }

  public void setRemind_time(String remind_time) {
    this.remind_time = remind_time;
  }

  public String getSeckill_begin_time() {
    return seckill_begin_time;
  }

  public void setSeckill_begin_time(String seckill_begin_time) {
    this.seckill_begin_time = seckill_begin_time;
  }

  public String getSeckill_end_time() {
    return seckill_end_time;
  }

  public void setSeckill_end_time(String seckill_end_time) {
    this.seckill_end_time = seckill_end_time;
  }

  /**
   * Returns the live list, so changes made by the caller affect this object.
   */
  public ArrayList<SkuInfo> getSku() {
    return sku;
  }

  public void setSku(ArrayList<SkuInfo> sku) {
    this.sku = sku;
  }

  public ArrayList<SkuAttrsInfo> getSku_attrs() {
    return sku_attrs;
  }

  public void setSku_attrs(ArrayList<SkuAttrsInfo> sku_attrs) {
    this.sku_attrs = sku_attrs;
  }

  public String getGoods_status() {
    return goods_status;
  }

  public void setGoods_status(String goods_status) {
    this.goods_status = goods_status;
  }

  public String getHas_buy_information() {
    return has_buy_information;
  }

  public void setHas_buy_information(String has_buy_information) {
    this.has_buy_information = has_buy_information;
  }
}
