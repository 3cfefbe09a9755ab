package com.lorvatia.net.linlibang.app.model;

//{"management_id": "1001", "own_estate_name": "幸福小区"}
public class ListProperty extends Base {
  public String management_id;
  public String own_estate_name;

  public String getManagement_id() {
    return management_id;
  }

  public String getOwn_estate_name() {
    return own_estate_name;
  }
}
