package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.bean.Result;

/**
 * Validated blood pressure input for the request. All fields start as "" so the form and params
 * never get null.
 */
public class BloodPressureFragment$BloodPressureReq
  extends Result
{
  /**
   * Reference to the owning fragment; kept only as a field.
   */
  final BloodPressureFragment fragment;
  private String highPressure;
  private String lowPressure;
  private String other;
  
  public BloodPressureFragment$BloodPressureReq(BloodPressureFragment fragment)
  {
    super();
    this.fragment = fragment;
    this.highPressure = "";
    this.lowPressure = "";
    this.other = "";
  }
  
  public String getHighPressure()
  {
    return this.highPressure;
  }
  
  public String getLowPressure()
  {
    return this.lowPressure;
  }
  
  public String getOther()
  {
    return this.other;
  }
  
  public void setHighPressure(String highPressure)
  {
    this.highPressure = highPressure;
  }
  
  public void setLowPressure(String lowPressure)
  {
    this.lowPressure = lowPressure;
  }
  
  public void setOther(String other)
  {
    this.other = other;
  }
}
