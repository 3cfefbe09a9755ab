/*
 * Wraps a single is_blacklist flag kept as a string, so callers compare its text rather than a
 * boolean.
 */
package com.lorvatia.net.linlibang.app.model;

public class IsBlacklist extends Base
{
  public String is_blacklist;

  public String getIs_blacklist()
  {
    return this.is_blacklist;
  }

  public void setIs_blacklist(String is_blacklist) {
    this.is_blacklist = is_blacklist;
  }
}
