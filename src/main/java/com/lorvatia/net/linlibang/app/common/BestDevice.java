package com.lorvatia.net.linlibang.app.common;

import android.bluetooth.BluetoothDevice;

import com.lorvatia.net.linlibang.app.model.Base;

import java.util.Arrays;

/**
 * 最优蓝牙设备实体类
 */

public class BestDevice extends Base{

    /**蓝牙设备*/
    public BluetoothDevice device;
    /**信号强度*/
    public int rssi;
    /**
     * This holds the raw advertisement bytes. It is used only in toString and has no part in
     * equality.
     */
    public byte[] scanRecord;

    public BestDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    @Override
    public String toString() {
        return "BestDevice{" +
                "device=" + device +
                ", rssi=" + rssi +
                ", scanRecord=" + Arrays.toString(scanRecord) +
                '}';
    }

    /**
     * Equality depends only on the Bluetooth device, so the same device with a different rssi or
     * scanRecord counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || BestDevice.class != o.getClass()) return false;

        BestDevice that = (BestDevice) o;

        return device != null ? device.equals(that. device) : that.device == null;

    }

    /**
     * This uses the same single field as equals, so the two stay consistent when used in hash sets
     * or maps.
     */
    @Override
    public int hashCode() {
        return device != null ? device.hashCode() : 0;
    }
}
