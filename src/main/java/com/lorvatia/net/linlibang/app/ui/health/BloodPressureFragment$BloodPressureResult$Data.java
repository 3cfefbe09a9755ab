package com.lorvatia.net.linlibang.app.ui.health;

/**
 * Assessment result and suggestion from the response; both default to "" so missing JSON fields
 * show as blank rather than null.
 */
public class BloodPressureFragment$BloodPressureResult$Data
{
  final BloodPressureFragment$BloodPressureResult owner;
  private String result = "";
  private String suggest = "";
  
  public BloodPressureFragment$BloodPressureResult$Data(BloodPressureFragment$BloodPressureResult owner)
  {
    this.owner = owner;
  }
  
  public String getResult()
  {
    return this.result;
  }
  
  public String getSuggest()
  {
    return this.suggest;
  }
  
  public void setResult(String result)
  {
    this.result = result;
  }
  
  public void setSuggest(String suggest)
  {
    this.suggest = suggest;
  }
}
