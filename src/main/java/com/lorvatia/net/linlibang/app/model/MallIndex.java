/*
 * Holds the mall home page sections as seven lists of banners, ads, hot goods, categories,
 * flash-sale goods, grid entries and strategy items. The class does not extend Base, unlike the
 * other models here.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.model.BaseItem;

import java.util.ArrayList;

public class MallIndex {
  /**
   * Every list starts empty, so a section missing from the data can be rendered as empty without
   * null checks.
   */
  public ArrayList<JumpInfo> banner = new ArrayList<>();
  public ArrayList<JumpInfo> adv = new ArrayList<>();
  public ArrayList<MallGoodsInfo> hot = new ArrayList<>();
  /**
   * Uses BaseItem from the shared library instead of a model from this package.
   */
  public ArrayList<BaseItem> category = new ArrayList<>();
  public ArrayList<MallGoodsInfo> seckill = new ArrayList<>();
  public ArrayList<JumpInfo> grid = new ArrayList<>();
  public ArrayList<Strategy> strategy = new ArrayList<>();



  /**
   * Declared static, so a Strategy can be created without a MallIndex instance, unlike the inner
   * classes in other models.
   */
  public static class Strategy {
    public String id;
    public String title;
    public String pic;
    public String link;


    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getPic() {
      return pic;
    }

    public void setPic(String pic) {
      this.pic = pic;
    }

    public String getLink() {
      return link;
    }

    public void setLink(String link) {
      this.link = link;
    }
  }
}
