/*
 * Holds one house entry as a name and an id, matching the sample record above.
 */
package com.lorvatia.net.linlibang.app.model;

//{"house_name": "三间房", "housecusid": "98765"}
public class ListHouse extends Base {
  public String house_name;
  public String housecusid;

  /**
   * Returns house_name, so the picker shows the same text as getHouse_name.
   */
  public String getPickerViewText(){
    return house_name;
  }

  public String getHouse_name() {
    return house_name;
  }

  public void setHouse_name(String house_name) {
    this.house_name = house_name;
  }

  public String getHousecusid() {
    return housecusid;
  }

  public void setHousecusid(String housecusid) {
    this.housecusid = housecusid;
  }
}
