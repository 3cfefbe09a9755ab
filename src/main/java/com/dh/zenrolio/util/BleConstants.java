package com.dh.zenrolio.util;

/**
 * The lock's GATT layout: one serial characteristic that is written and notifies, on one service.
 */
public final class BleConstants {
    public static final String SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String EXTRA_UUID = "0000ffe2-0000-1000-8000-00805f9b34fb";
    public static final String HEART_RATE_MEASUREMENT_UUID = "00002a37-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
