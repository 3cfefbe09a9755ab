/*
 * Holds the comment summary counts for a goods item and the list of its comments, each with the
 * SKU attribute values it refers to.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class MallGoodsComment extends Base {

  /**
   * comment_info and comment_list start non-null, so they can be read before set.
   */
  public Info comment_info = new Info();
  public ArrayList<CommentInfo> comment_list = new ArrayList<>();

  public class Info extends Base {
    public String comment_count;//评论数量计数
    public String good_comment_count;//好评数量计数
    public String medium_comment_count;//中评数量计数
    public String bad_comment_count;//差评数量计数
  }

  public class CommentInfo extends Base {
    public String is_anonymous;//是否匿名评论，为1时即为匿名评论
    public String comment_id;//评论id
    public String full_name;//用户名称
    public String touxiang;//用户头像
    public String grade;//等级
    public String estate_id;//小区id
    public String estate_name;//小区名称，可能为空
    public String content;//评论内容
    public String add_time;//评论时间
    /**
     * No default, so this stays null until set.
     */
    public ArrayList<Attr> sku_attr_values;
  }


  /**
   * Unlike the other nested classes here, Attr does not extend Base.
   */
  public class Attr {
    public String goods_sku_id;
    public String attr_name;
    public String attr_value;
  }
}
