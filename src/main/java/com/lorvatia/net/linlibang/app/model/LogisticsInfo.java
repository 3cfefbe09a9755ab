package com.lorvatia.net.linlibang.app.model;

/**
 * 字段定义
 * 参数	是否有效	类型	说明
 * message	Yes	string	消息
 * time	Yes	string	消息发布时间戳，精确到秒
 * express_order	Yes	string	快递单号
 * express_name	Yes	string	快递名称
 */
public class LogisticsInfo extends Base {

  public String message;
  /**
   * A timestamp in seconds, not milliseconds, so multiply by 1000 before building a Java Date from
   * it.
   */
  public String time;
  public String express_order;
  public String express_name;
}
