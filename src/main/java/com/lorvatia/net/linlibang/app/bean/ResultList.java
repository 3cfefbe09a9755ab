/*
 * Base for list responses: holds the status code and message, turns the code into paging checks,
 * and leaves getItem and getSize to each subclass.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.Gson;

public abstract class ResultList extends Base
{
  public static Gson gson = new Gson();
  public String code = "";
  public String msg = "";

  public boolean isOK()
  {
    // Only this check trims, so a code of " 0002" passes isOK but fails noMoreData and noData.
    return (this.code.trim().equals("0001")) || (this.code.trim().equals("0002"));
  }
  
  public boolean hasData() {
	  // True for any code other than exactly 0002, including the empty default.
	  return !this.code.equals("0002");
  }

  public boolean isHasData() {
		return (this.code.equals("0001")) && !this.code.equals("0002");
	}

  public boolean noMoreData() {
	  return this.code.equals("0002");
  }
  
  public boolean noData()
  {
    return (this.code.equals("0002")) || (this.code.equals("0007"));
    
  }

  public abstract Result getItem(int position);

  public abstract int getSize();

  public String getCode()
  {
    return this.code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public String getMsg()
  {
    return this.msg;
  }

  public void setMsg(String msg)
  {
    this.msg = msg;
  }
}
