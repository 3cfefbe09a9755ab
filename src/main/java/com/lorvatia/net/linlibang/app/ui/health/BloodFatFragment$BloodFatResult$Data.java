package com.lorvatia.net.linlibang.app.ui.health;

/**
 * Assessment text from the response; both fields default to "" so a reply lacking them shows blank
 * text.
 */
public class BloodFatFragment$BloodFatResult$Data
{
  final BloodFatFragment$BloodFatResult owner;
  private String result = "";
  private String suggest = "";
  
  public BloodFatFragment$BloodFatResult$Data(BloodFatFragment$BloodFatResult owner)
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
