/*
 * Holds three string fields for one vehicle record: its record id, its car number and its status.
 * Each field is null until set, and each has a plain getter and setter.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * Description: 车辆信息实体类
 */
public class VehicleInfo extends Base {
    public String vehicle_record_id;
    public String carNo;
    public String status;

    public String getCarNo() {
        return carNo;
    }

    public String getStatus() {
        return status;
    }

    public String getVehicle_record_id() {
        return vehicle_record_id;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVehicle_record_id(String vehicle_record_id) {
        this.vehicle_record_id = vehicle_record_id;
    }
}
