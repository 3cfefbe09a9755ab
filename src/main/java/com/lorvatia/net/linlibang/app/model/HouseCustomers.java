/*
 * Carries four string identifiers for a house customer record, with getters, setters and a
 * readable text form.
 */
package com.lorvatia.net.linlibang.app.model;

public class HouseCustomers extends Base
{
  public String account_id;
  public String customer_id;
  public String house_customer_id;
  public String object_id;

  public String getAccount_id() {
    return this.account_id;
  }

  public String getCustomer_id() {
    return this.customer_id;
  }

  public String getHouse_customer_id() {
    return this.house_customer_id;
  }

  public String getObject_id() {
    return this.object_id;
  }

  public void setAccount_id(String account_id) {
    this.account_id = account_id;
  }

  public void setCustomer_id(String customer_id) {
    this.customer_id = customer_id;
  }

  public void setHouse_customer_id(String house_customer_id) {
    this.house_customer_id = house_customer_id;
  }

  public void setObject_id(String object_id) {
    this.object_id = object_id;
  }

  /**
   * Builds the text in a fixed order that differs from declaration order: account_id,
   * house_customer_id, customer_id, object_id, each in single quotes. A null field prints as null
   * inside the quotes, so account_id set to 7 with the rest unset gives
   * HouseCustomers{account_id='7', house_customer_id='null', customer_id='null',
   * object_id='null'}.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("HouseCustomers{account_id='").append(this.account_id);
    builder.append('\'').append(", house_customer_id='").append(this.house_customer_id);
    builder.append('\'').append(", customer_id='").append(this.customer_id);
    builder.append('\'').append(", object_id='").append(this.object_id);
    builder.append('\'').append('}');
    return builder.toString();
  }
}
