/*
 * Holds the ad and banner lists of the mall main page, each entry a JumpInfo.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class MallMainInfo extends Base {

  /**
   * Both lists start as null here, unlike the same-named lists in MallIndex, which start empty.
   */
  public ArrayList<JumpInfo> adv;
  public ArrayList<JumpInfo> banner;

  public ArrayList<JumpInfo> getAdv() {
    return adv;
  }

  public void setAdv(ArrayList<JumpInfo> adv) {
    this.adv = adv;
  }

  public ArrayList<JumpInfo> getBanner() {
    return banner;
  }

  public void setBanner(ArrayList<JumpInfo> banner) {
    this.banner = banner;
  }
}
