package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.bean.Result;

/**
 * Holds the validated blood fat values that buildParams sends. All fields start as "" so
 * fillInputs and buildParams never see null before the first submit.
 */
public class BloodFatFragment$BloodFatReq
  extends Result
{
  private String LDLC;
  private String TC;
  private String TG;
  private String hdlc;
  private String other;
  /**
   * Reference back to the owning fragment; kept only as a field.
   */
  final BloodFatFragment fragment;
  
  public BloodFatFragment$BloodFatReq(BloodFatFragment fragment)
  {
    super();
    this.fragment = fragment;
    this.TC = "";
    this.LDLC = "";
    this.hdlc = "";
    this.TG = "";
    this.other = "";
  }
  
  public String getHDLC()
  {
    return this.hdlc;
  }
  
  public String getLDLC()
  {
    return this.LDLC;
  }
  
  public String getOther()
  {
    return this.other;
  }
  
  public String getTC()
  {
    return this.TC;
  }
  
  public String getTG()
  {
    return this.TG;
  }
  
  public void setHDLC(String hdlc)
  {
    this.hdlc = hdlc;
  }
  
  public void setLDLC(String ldlc)
  {
    this.LDLC = ldlc;
  }
  
  public void setOther(String other)
  {
    this.other = other;
  }
  
  public void setTC(String tc)
  {
    this.TC = tc;
  }
  
  public void setTG(String tg)
  {
    this.TG = tg;
  }
}
