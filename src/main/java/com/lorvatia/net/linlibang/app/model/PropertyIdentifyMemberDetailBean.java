/*
 * Maps one member detail record to Java fields with Gson, where @SerializedName ties each
 * camelCase field to a snake_case JSON key. Unlike the other models here it does not extend Base.
 */
package com.lorvatia.net.linlibang.app.model;

import com.google.gson.annotations.SerializedName;

public class PropertyIdentifyMemberDetailBean {

    @SerializedName("rent_begin")
    public String rentBegin;
    @SerializedName("rent_end")
    public String rentEnd;
    /**
     * When reading JSON, Gson fills name from either family_name or renter_name, and phone below
     * from family_mobile or renter_mobile, so one class serves both record shapes; on output only
     * the first key is written.
     */
    @SerializedName(value = "family_name", alternate = "renter_name")
    public String name;
    @SerializedName(value = "family_mobile", alternate = "renter_mobile")
    public String phone;
    @SerializedName("renter_id_card")
    public String rentIdCard;
    @SerializedName("remark")
    public String remark;

    public void setRentBegin(String rentBegin) {
        this.rentBegin = rentBegin;
    }

    public void setRentEnd(String rentEnd) {
        this.rentEnd = rentEnd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRentIdCard(String rentIdCard) {
        this.rentIdCard = rentIdCard;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRentBegin() {
        return rentBegin;
    }

    public String getRentEnd() {
        return rentEnd;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRentIdCard() {
        return rentIdCard;
    }

    public String getRemark() {
        return remark;
    }
}
