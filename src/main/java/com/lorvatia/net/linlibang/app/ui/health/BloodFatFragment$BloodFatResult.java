package com.lorvatia.net.linlibang.app.ui.health;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;

public class BloodFatFragment$BloodFatResult
  extends Result
{
  /**
   * Default Data keeps getData non-null when no response has been parsed.
   */
  private BloodFatFragment$BloodFatResult$Data data = new BloodFatFragment$BloodFatResult$Data(this);
  
  /**
   * Returns the Gson result directly; the freshly built default on 286 is always replaced or
   * abandoned. Malformed JSON is logged and rethrown as AppException. Gson may return null for an
   * empty string.
   */
  public static BloodFatFragment$BloodFatResult parse(String json)
    throws AppException
  {
    BloodFatFragment$BloodFatResult result = new BloodFatFragment$BloodFatResult();
    try
    {
      BloodFatFragment$BloodFatResult parsed = gson.fromJson(json, BloodFatFragment$BloodFatResult.class);
      result = parsed;
      return result;
    }
    catch (JsonSyntaxException e)
    {
      e.printStackTrace();
      throw AppException.json(e);
    }
  }
  
  public BloodFatFragment$BloodFatResult$Data getData()
  {
    return this.data;
  }
  
  public void setData(BloodFatFragment$BloodFatResult$Data data)
  {
    this.data = data;
  }
}
