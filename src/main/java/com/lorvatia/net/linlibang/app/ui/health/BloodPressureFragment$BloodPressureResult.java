package com.lorvatia.net.linlibang.app.ui.health;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;

public class BloodPressureFragment$BloodPressureResult
  extends Result
{
  /**
   * Default Data keeps getData non-null before parsing.
   */
  private BloodPressureFragment$BloodPressureResult$Data data = new BloodPressureFragment$BloodPressureResult$Data(this);
  
  /**
   * Gson's output replaces the default built on 642; malformed JSON is printed and rethrown as
   * AppException, and empty input may produce null.
   */
  public static BloodPressureFragment$BloodPressureResult parse(String json)
    throws AppException
  {
    BloodPressureFragment$BloodPressureResult result = new BloodPressureFragment$BloodPressureResult();
    try
    {
      BloodPressureFragment$BloodPressureResult parsed = gson.fromJson(json, BloodPressureFragment$BloodPressureResult.class);
      result = parsed;
      return result;
    }
    catch (JsonSyntaxException e)
    {
      e.printStackTrace();
      throw AppException.json(e);
    }
  }
  
  public BloodPressureFragment$BloodPressureResult$Data getData()
  {
    return this.data;
  }
  
  public void setData(BloodPressureFragment$BloodPressureResult$Data data)
  {
    this.data = data;
  }
}
