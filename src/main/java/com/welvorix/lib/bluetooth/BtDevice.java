package com.welvorix.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/** A DP lock found by a scan. */
public class BtDevice {
    public BluetoothDevice device;
    public int rssi;
    public List serviceUuids;
    public String name;
    public String address;
    public byte[] data;
}
