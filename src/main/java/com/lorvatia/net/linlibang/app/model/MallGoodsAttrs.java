/*
 * Holds one attribute group of a goods item and the attributes in it.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class MallGoodsAttrs extends Base {
  public String  attr_group_id;//属性组id
  public String attr_group_name;//属性组名称
  /**
   * Starts empty; Attrs is a non-static inner class, so it needs an enclosing MallGoodsAttrs
   * instance.
   */
  public ArrayList<Attrs> attrs=new ArrayList<>() ;

  public class Attrs extends Base
  {
    public String attr_id;
    public String attr_name;
    public String attr_value;
    public String attr_value_id;
  }
}
