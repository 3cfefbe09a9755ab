package com.lorvatia.net.linlibang.app.model;

/**
 * A key/value search shortcut. Both fields default to "" so they are never null unless set to null
 * explicitly.
 */
public class MallAdSearch extends Base {
  /**
   * key : sec
   * word : 秒杀
   */
  public String key = "";
  public String word = "";
}
