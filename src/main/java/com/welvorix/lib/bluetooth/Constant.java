package com.welvorix.lib.bluetooth;

import android.os.ParcelUuid;

import com.welvorix.lib.bluetooth.protocol.SDProtocol;

/** The services the two kinds of DP lock advertise (SD first, XY second). */
public final class Constant {
    public static final ParcelUuid FIRST_DEVICE_FILTER = new ParcelUuid(SDProtocol.SERVICE);
    public static final ParcelUuid SECOND_DEVICE_FILTER = ParcelUuid.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
}
